/*
 * Screen contract for refreshing the current user's details from the server before a page is used,
 * adding load-state callbacks to the inherited bad-authority handling.
 */
package com.welbelia.basic.pub.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 进入页面前先向服务器更新当前用户资料的界面 (见 UserInfoUpdatePresenter)
 */
public interface UserInfoUpdateView extends UserBadAuthorityView<UserInterface> {

    void showUserInfoLoadingUi();

    void showUpdateUserInfoSuccUi();

    void showUserInfoFailUi();

    /**
     * 没有用户时关闭页面
     */
    void closePage();
}
