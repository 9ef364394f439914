/*
 * Turns a failed personal-centre update request into a single reaction on the given view. The
 * shared handler gets the first chance. A missing element or a malformed result shows a generic
 * network-failure message. Server error codes lead to the identity screens or to the server's own
 * message. Anything else is printed and shows the same generic message.
 */
package com.welbelia.basic.pc_hk.presenter;

import com.welbelia.basic.R;
import com.welbelia.basic.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

/**
 * 个人中心修改请求的失败处理：身份问题交给页面，其他显示后台的说明
 */
class PcHkRequestErrorHandler {

    static void dealError(UpdateUserInfoView view, Throwable throwable) {
        // When the shared handler reports that it dealt with the throwable, nothing else is shown,
        // so its checks take priority over the specific ones below.
        if (ModelSourceExceptionUtils.dealCommonException(throwable, view)) {
            return;
        }
        if (throwable instanceof NoSuchElementException || throwable instanceof ServerResultFormatException) {
            view.showInfo(view.getResourceString(R.string.util_toast_network_fail));
            return;
        }
        if (throwable instanceof ErrorCodeException) {
            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
            // Only the three identity codes get their own screens; any other code, e.g. 2001,
            // falls to default and shows the server's state message unchanged.
            switch (requestStatus.getStateCode()) {
                case 1004:
                    view.showKickOutUi(view.getResourceString(R.string.personCenter_login_some_where_else));
                    return;
                case 1005:
                    view.showPermissionRejectUi(view.getResourceString(R.string.personCenter_permission_denied));
                    return;
                case 1006:
                    view.showIdentityInvalidationUi(view.getResourceString(R.string.personCenter_Your_account_has_expired));
                    return;
                default:
                    view.showInfo(requestStatus.getStateMsg());
                    return;
            }
        }
        throwable.printStackTrace();
        view.showInfo(view.getResourceString(R.string.util_toast_network_fail));
    }
}
