/*
 * Callbacks driven by the server-time presenter. Success receives the parsed reply and failure
 * receives none. Both get back the request argument, user and Uri that were passed to the
 * presenter, so the view can tell which call finished.
 */
package com.welbelia.basic.fun.other.view.inter;

import android.net.Uri;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.other.model.OtherServerInterface;
import com.welbelia.basic.fun.other.model.bean.GetCurrentServerTimeResultBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.BaseView;

public interface GetCurrentServerTimeView extends BaseView,UserBadAuthorityView<UserInterface> {


    void showGetCurrentServerTimeSuccUi(OtherServerInterface.GetCurrentServerTimeArg pArg, GetCurrentServerTimeResultBean pBean, UserBean pUser, Uri pUri);
    void showGetCurrentServerTimeFailUi(OtherServerInterface.GetCurrentServerTimeArg pArg, UserBean pUser, Uri pUri);
}
