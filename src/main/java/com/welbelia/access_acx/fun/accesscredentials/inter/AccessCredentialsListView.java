/*
 * Contract for the credentials list screen. It combines load-state callbacks, a network-loss state
 * and selection. From the interfaces it extends, it also gets log output, location permission in
 * both callback and Rx form, relevant-authority handling and broadcast notices.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.LocationPermissionView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.util.interfaces.BroadcastNoticeInterface;
import com.welbelia.access_acx.util.interfaces.RelevantAuthorityInterface;
import com.welbelia.utils.mvp.BaseView;

public interface AccessCredentialsListView extends BaseView
        , UserBadAuthorityView<UserInterface>
        , AccessLogView
        , LocationPermissionView
        , RelevantAuthorityInterface
        , BroadcastNoticeInterface
        , RxLocationPermissionView {

    void showLoadingAccessCredentialsListUi();

    /**
     * Kept apart from showFailAccessCredentialsListUi, so a broken network can be shown
     * differently from other failures.
     */
    void showNetworkBrokenUi();

    void showAccessCredentialsListUiAction();
    /**
     * Gets the one bean that was chosen, unlike showAccessCredentialsListUiAction, which takes no
     * data.
     */
    void showSelectedAccessCredentialsUiAction(AccessCredentialsBean selectedAccessCredentialsBean);
    void showEmptyAccessCredentialsListUi();
    void showFailAccessCredentialsListUi();

}
