/*
 * Declares the loading, content, empty and fail states of the terms page, which ECardInfoPresenter
 * switches as its request resolves.
 */
package com.welbelia.fun.ecardv2.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 住户卡的使用条款
 */
public interface ECardInfoView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingECardInfoUi();

    void showECardInfoUi();

    void showEmptyECardInfoUi();

    void showFailECardInfoUi();
}
