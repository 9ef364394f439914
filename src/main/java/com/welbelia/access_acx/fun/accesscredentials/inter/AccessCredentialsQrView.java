/*
 * View contract for the credential QR screen, with one callback per load state.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import android.graphics.Bitmap;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface AccessCredentialsQrView extends BaseView
        , UserBadAuthorityView<UserInterface> {
    void showLoadingAccessCredentialsQrUi();
    /**
     * The shown state is the only one that carries data: the finished QR Bitmap.
     */
    void showAccessCredentialsQrUi(Bitmap accessCredentialsQrBitmap);
    void showEmptyAccessCredentialsQrUi();
    void showFailAccessCredentialsQrUi();
}
