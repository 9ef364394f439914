/*
 * Credentials parsed from stored user JSON; each getter returns null when its key is absent.
 */
package com.welbelia.fun.ecard.LimitBuyAdList.other.model.bean;

/**
 * 已登录用户（MMKV 中所存的 JSON）中请求所需的凭证
 */
public class UserBean {
    private String UserId;
    private String UserToken;

    public String getUserId() {
        return UserId;
    }

    public String getUserToken() {
        return UserToken;
    }
}
