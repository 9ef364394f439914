/*
 * View contract for opening a locker door over the network, reporting the result and log text.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface AccessCredentialsNetworkOpenLockerDoorView extends BaseView
        , UserBadAuthorityView<UserInterface> {

    /**
     * Declared here directly, since this interface does not extend AccessLogView.
     */
    void showLog(String log);

    /**
     * Success gets the original open-door argument plus the server ResultBean. Failure gets only
     * the argument, so both can be matched to their request.
     */
    void networkOpenLockerDoorSuccUi(AccessCredentialsServerInterface.AccessLockersOpenDoorArg arg,
                                     ResultBean bean);
    void networkOpenLockerDoorFailUi(AccessCredentialsServerInterface.AccessLockersOpenDoorArg arg);

}
