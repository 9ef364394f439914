/*
 * View contract that only combines other interfaces: base view, bad authority, log output and
 * location permission.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.LocationPermissionView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface PreloadAccessCredentialsListView extends BaseView
        , UserBadAuthorityView<UserInterface>
        , AccessLogView
        , LocationPermissionView {

}
