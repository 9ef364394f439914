/*
 * View contract for the lift QR code info screen, with one data-free callback each for loading,
 * shown, empty and failed.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface AccessCrpLiftQrcodeInfoView extends BaseView
        , UserBadAuthorityView<UserInterface> {

    void showLoadingAccessCrpLiftQrcodeInfoUi();
    void showAccessCrpLiftQrcodeInfoUi();
    void showEmptyAccessCrpLiftQrcodeInfoUi();
    void showFailAccessCrpLiftQrcodeInfoUi();
}
