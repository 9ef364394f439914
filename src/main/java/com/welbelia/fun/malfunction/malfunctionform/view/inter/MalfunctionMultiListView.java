/*
 * Paged server list for one report status; the view reads the data from its presenter. The three
 * loading flags let one callback describe first-page loading, an ongoing refresh and the end of
 * the list together. Empty, failed, adding a new report and a tapped entry each have their own
 * callback.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;

/**
 * 一个报修状态的后台分页列表；列表由 MalfunctionMultiListPresenter 的 getter 取得
 */
public interface MalfunctionMultiListView extends UserBadAuthorityView<UserInterface> {

    void showAddNewMalfunctionUi();

    void showMalfunctionListUi();

    /**
     * @param isLoading         显示加载中的界面（第一页）
     * @param isReloadFirstPage 仍在刷新
     * @param isLoadNextPage    已到列表末尾
     */
    void showLoadingMalfunctionListUi(boolean isLoading, boolean isReloadFirstPage, boolean isLoadNextPage);

    void showEmptyMalfunctionListUi();

    void showFailMalfunctionListUi();

    void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean);
}
