/*
 * View contract for the e-card QR code, with loading, success with a Bitmap, empty and
 * failure-with-message states, plus bad-authority handling.
 */
package com.welbelia.fun.ecard.other.view.inter;

import android.graphics.Bitmap;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 电子卡的二维码（GetECard）
 */
public interface GetECardView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingAccessCredentialsQrUi();

    void showGetECardSuccUi(Bitmap qrCode);

    void showEmptyAccessCredentialsQrUi();

    void showGetECardFailUi(String errorMsg);
}
