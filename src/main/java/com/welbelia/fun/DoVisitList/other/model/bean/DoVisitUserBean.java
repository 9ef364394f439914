/*
 * Stored user credentials read through MMKVHelper; both getters return an empty string instead of
 * null.
 */
package com.welbelia.fun.DoVisitList.other.model.bean;

public class DoVisitUserBean {
    private String UserId;
    private String UserToken;

    public String getUserId() {
        return UserId == null ? "" : UserId;
    }

    public String getUserToken() {
        return UserToken == null ? "" : UserToken;
    }
}
