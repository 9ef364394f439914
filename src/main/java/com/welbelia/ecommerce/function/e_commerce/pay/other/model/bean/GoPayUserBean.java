/*
 * Holds a user token and user id as two strings, readable only through getters.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean;

public class GoPayUserBean {

    private String UserToken;
    private String UserId;

    public String getUserToken() {
        return UserToken;
    }

    public String getUserId() {
        return UserId;
    }
}
