package com.welbelia.fun.PayView.other.model.bean;

/**
 * Read-only holder of a user token and a user id; nothing shown sets either field, so both stay
 * null unless filled reflectively.
 */
public class PayUserBean {

    private String UserToken;
    private String UserId;

    public String getUserToken() {
        return UserToken;
    }

    public String getUserId() {
        return UserId;
    }
}
