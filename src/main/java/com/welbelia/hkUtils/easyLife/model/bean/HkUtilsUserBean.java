/*
 * Holds the user's id and token, with getters that turn a null field into an empty string.
 */
package com.welbelia.hkUtils.easyLife.model.bean;

public class HkUtilsUserBean {
    /**
     * 用户Id
     */
    private String UserId;
    private String UserToken;

    public String getUserId() {
        return UserId == null ? "" : UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getUserToken() {
        return UserToken == null ? "" : UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

}
