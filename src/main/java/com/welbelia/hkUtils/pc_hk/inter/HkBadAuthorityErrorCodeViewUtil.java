/*
 * Turns a request's state code into at most one HkBadAuthorityHandlerView call and tells the
 * caller whether it made one. Some codes show a fixed string from the utils resources, while
 * others pass on the server's own state message.
 */
package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.utils.R;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * 把后台的身份状态码交给 HkBadAuthorityHandlerView 处理
 */
public class HkBadAuthorityErrorCodeViewUtil {

    /**
     * @return true：状态码已由视图处理；false：由调用者处理
     */
    public static boolean dealErrorCodeNeedView(HkBadAuthorityHandlerView view, RequestStatus status) {
        // Each handled case returns right after its single view call. Any other code, including
        // success codes, returns false without touching the view.
        switch (status.getStateCode()) {
            // 在别处登录
            case 1004:
                view.showKickOutUi(view.getResourceString(R.string.utils_User_tips_1004));
                return true;
            // 没有权限
            case 1005:
                view.showPermissionRejectUi(status.getStateMsg());
                return true;
            // 身份失效
            case 1006:
                view.showIdentityInvalidationUi(view.getResourceString(R.string.utils_User_tips_1006));
                return true;
            // 1117 and 40008 share this branch and show the server's message rather than a fixed
            // string.
            case 1117:
            case 40008:
                view.showKickOutUi(status.getStateMsg());
                return true;
            case 40002:
                view.showIdentityInvalidationUi(view.getResourceString(R.string.utils_User_tips_40002));
                return true;
            case 40004:
                view.showKickOutUi(view.getResourceString(R.string.utils_User_tips_40004));
                return true;
            default:
                return false;
        }
    }
}
