package com.welbelia.mainland.publibs.personalcenter;

/**
 * 登录用户：调用后台接口所需的用户Id与令牌。
 */
public interface User {

    String getUserId();

    void setUserId(String userId);

    String getUserToken();

    void setUserToken(String userToken);
}
