/*
 * View contract for an unpaged list of points, with loading, list, empty and failed states, and a
 * selection callback that receives the chosen bean; its loading call takes no flags.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 缺陷某位置的标点列表的界面
 */
public interface PrehandoverPointListView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showLoadingPrehandoverPointListUi();

    void showPrehandoverPointListUi();

    void showEmptyPrehandoverPointListUi();

    void showFailPrehandoverPointListUi();

    void showSelectedPrehandoverPointUiAction(PrehandoverPointBean bean);
}
