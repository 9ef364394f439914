/*
 * View side of the paged feedback-record list: the presenter drives the loading, empty, failure
 * and selection states through it, and login and authority handling come from
 * UserBadAuthorityView.
 */
package com.welbelia.fun.feedback.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;

/**
 * 用户的意见反馈记录（分页）；列表由 MalfunctionMultiListPresenter 的 getter 取得
 */
public interface MalfunctionMultiListView extends UserBadAuthorityView<UserInterface> {

    void showAddNewMalfunctionUi();

    /**
     * Called both before loading and after success; the presenter reads rows from the cache in
     * between.
     */
    void showMalfunctionListUi();

    /**
     * @param isLoading      显示加载中的界面（第一页）
     * @param refreshMode    仍在刷新
     * @param isFirstLoading 已到列表末尾
     */
    void showLoadingMalfunctionListUi(boolean isLoading, boolean refreshMode, boolean isFirstLoading);

    void showEmptyMalfunctionListUi();

    void showFailMalfunctionListUi();

    /**
     * Receives the bean taken from the cached list at the tapped position.
     */
    void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean);
}
