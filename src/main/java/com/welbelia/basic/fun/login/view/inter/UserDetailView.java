/*
 * The four states the detail page shows while UserDetailPresenter loads: loading, loaded, not
 * logged in and failed.
 */
package com.welbelia.basic.fun.login.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 显示登录用户最新资料的视图；资料由 UserDetailPresenter.getUserBean 取得
 */
public interface UserDetailView extends BaseView {

    void showLoadingUserDetailUi();

    /**
     * Called after the presenter has stored the new details.
     */
    void showUserDetailUi();

    /**
     * 未登录
     */
    void showEmptyUserDetailUi();

    void showFailUserDetailUi();
}
