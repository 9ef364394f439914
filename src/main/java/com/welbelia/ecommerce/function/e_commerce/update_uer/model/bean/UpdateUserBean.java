/*
 * Holder for the mall user id and token returned by UpdateUser; the fields can only be read
 * through getters.
 */
package com.welbelia.ecommerce.function.e_commerce.update_uer.model.bean;

/**
 * 商城的用户 Id 与令牌（以小区后台的令牌换得）
 */
public class UpdateUserBean {

    private String UserId;
    private String UserToken;

    public String getUserId() {
        return UserId;
    }

    public String getUserToken() {
        return UserToken;
    }
}
