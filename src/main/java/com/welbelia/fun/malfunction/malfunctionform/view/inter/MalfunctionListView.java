/*
 * Local report list driven through four states. showMalfunctionListUi takes no data, so the view
 * reads the list back from its presenter, and showSelectedMalfunctionUiAction receives a tapped
 * entry.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;

/**
 * 存在本机的报修单列表；列表由 MalfunctionListPresenter 的 getter 取得
 */
public interface MalfunctionListView extends UserBadAuthorityView<UserInterface> {

    void showMalfunctionListUi();

    void showLoadingMalfunctionListUi();

    void showEmptyMalfunctionListUi();

    void showFailMalfunctionListUi();

    void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean);
}
