/*
 * View contract for fetching an access QR code, covering the shown, empty, failed and loading
 * states.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface AccessGetAccessQrCodeView extends BaseView
        , UserBadAuthorityView<UserInterface> {
    void showAccessGetAccessQrCodeUi();
    void showEmptyAccessGetAccessQrCodeUi();
    void showFailAccessGetAccessQrCodeUi();
    void showLoadingAccessGetAccessQrCodeUi();
}
