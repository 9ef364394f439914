/*
 * Callbacks a presenter uses to drive the repair-record list screen. They cover the title, the
 * list, its loading, empty and failed states, and the user picking a state page.
 */
package com.welbelia.fun.malfunction.state.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;

/**
 * 报修记录：每个状态一页；状态由 MalfunctionStateListPresenter 的 getter 取得
 */
public interface MalfunctionStateListView extends UserBadAuthorityView<UserInterface> {

    void showTitleUi(String title);

    void showMalfunctionStateListUi();

    void showLoadingMalfunctionStateListUi();

    void showEmptyMalfunctionStateListUi();

    void showFailMalfunctionStateListUi();

    void showSelectedMalfunctionStateUiAction(MalfunctionStateBean malfunctionStateBean);
}
