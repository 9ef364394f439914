/*
 * Holds a user id and token as plain strings; each setter overwrites the stored value. It
 * implements User, so it can be passed where PaymentCallback.go2pay expects a user.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import com.welbelia.Module.bean.UserInfo;
import com.welbelia.mainland.publibs.personalcenter.User;

/**
 * 商城的登录用户：读自 App 保存的登录用户（后台字段 UserId、UserToken），
 * 商城换取令牌（UpdateUserDataManager）后改为商城的 Id 与令牌
 */
public class EcUserBean extends UserInfo implements User {

    private String UserId;
    private String UserToken;

    @Override
    public String getUserId() {
        return UserId;
    }

    @Override
    public void setUserId(String userId) {
        UserId = userId;
    }

    @Override
    public String getUserToken() {
        return UserToken;
    }

    @Override
    public void setUserToken(String userToken) {
        UserToken = userToken;
    }
}
