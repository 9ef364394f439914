/*
 * Holds a user id and token, with getters only and no setters in this class.
 */
package com.welbelia.utils.thirdParty.other.model.bean;

/**
 * 推送設置接口用到的已登錄用戶信息 (從保存的用戶 JSON 讀取)
 */
public class UserJpushBean {
    private String UserId;
    private String UserToken;

    public String getUserId() {
        return UserId;
    }

    public String getUserToken() {
        return UserToken;
    }
}
