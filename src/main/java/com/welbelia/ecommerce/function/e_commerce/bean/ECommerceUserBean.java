/*
 * Holds a user's id and token; both getters return an empty string in place of null, so callers
 * need not check for null.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

public class ECommerceUserBean {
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
