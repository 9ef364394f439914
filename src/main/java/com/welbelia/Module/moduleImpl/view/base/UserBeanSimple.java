/*
 * Holds a user id. The setter stores any value, blanks included, and only the getter filters them
 * out.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.text.TextUtils;

public class UserBeanSimple {

    // 用户Id
    private String UserId;

    /**
     * 获取用户Id，为空或仅含空白时返回 null
     */
    public String getUserId() {
        if (UserId == null || TextUtils.isEmpty(UserId.trim())) {
            return null;
        }
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

}
