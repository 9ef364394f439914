/*
 * Declares the four states of the card detail page, which ECardDetailPresenter switches between,
 * plus the login and authority callbacks that presenter relies on.
 */
package com.welbelia.fun.ecardv2.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 住户卡的资料（卡号及会员二维码）
 */
public interface ECardDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingECardDetailUi();

    void showECardDetailUi();

    void showEmptyECardDetailUi();

    void showFailECardDetailUi();
}
