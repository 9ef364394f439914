/*
 * View contract for QR code handshake verification. Its log output comes from ShowLogUiView, not
 * from a showLog declared in this interface.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.access_acx.fun.accesslocker.view.inter.ShowLogUiView;
import com.welbelia.utils.mvp.BaseView;

public interface AccessCredentialsVerifyQRCodeView extends BaseView
        , UserBadAuthorityView<UserInterface>
        , ShowLogUiView {

    /**
     * Both outcomes receive the handshake argument, but only success gets the ResultBean.
     */
    void verifyQRCodeSuccUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg arg,
                            ResultBean resultBean);
    void verifyQRCodeFailUi(AccessCredentialsServerInterface.AccessHandshakeAccessQRCodeArg arg);
}
