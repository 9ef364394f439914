/*
 * Declares the loading, content, empty and fail states of the card image page, which
 * ECardImagePresenter switches between.
 */
package com.welbelia.fun.ecardv2.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 住户卡的卡面图片
 */
public interface ECardImageView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingECardImageUi();

    void showECardImageUi();

    void showEmptyECardImageUi();

    void showFailECardImageUi();
}
