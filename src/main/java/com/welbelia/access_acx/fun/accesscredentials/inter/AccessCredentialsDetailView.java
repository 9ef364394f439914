/*
 * View contract for the credential detail screen, with one data-free callback for each load state:
 * loading, shown, empty and failed.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface AccessCredentialsDetailView extends BaseView
        , UserBadAuthorityView<UserInterface> {
    void showLoadingAccessCredentialsDetailUi();
    void showAccessCredentialsDetailUi();
    void showEmptyAccessCredentialsDetailUi();
    void showFailAccessCredentialsDetailUi();
}
