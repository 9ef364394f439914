/*
 * Maps server status codes that signal a session or permission problem to the matching UI action
 * on a UserBadAuthorityView. It returns true when the code was handled, so the caller can skip its
 * own error handling.
 */
package com.welbelia.Module.moduleImpl.view.utils;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.R;
import com.welbelia.utils.serverrequest.RequestStatus;

public class CommonBadAuthorityErrorCodeViewUtils {
    public static boolean dealErrorCodeNeedView(UserBadAuthorityView self, RequestStatus status) {
        // 1004 and 40004 show a kick-out with local resource text, while 1117 and 40008 show a
        // kick-out with the server's message. 1005 passes the server's message to the
        // permission-reject action. 1006 and 40002 show identity invalidation with local text. Any
        // other code returns false and shows nothing.
        switch (status.getStateCode()) {
            case 1004:
                status.getStateMsg();
                self.showKickOutUiAction(self.getResourceString(R.string.utils_User_tips_1004));
                return true;
            case 1005:
                self.showPermissionRejectUiAction(status.getStateMsg());
                return true;
            case 1006:
                status.getStateMsg();
                self.showIdentityInvalidationUiAction(self.getResourceString(R.string.utils_User_tips_1006));
                return true;
            // 异地登录
            case 1117:
            case 40008:
                self.showKickOutUiAction(status.getStateMsg());
                return true;
            case 40002:
                status.getStateMsg();
                self.showIdentityInvalidationUiAction(self.getResourceString(R.string.utils_User_tips_40002));
                return true;
            case 40004:
                String.valueOf(status.getStateCode());
                self.showKickOutUiAction(self.getResourceString(R.string.utils_User_tips_40004));
                return true;


            default:
                return false;
        }
    }
}
