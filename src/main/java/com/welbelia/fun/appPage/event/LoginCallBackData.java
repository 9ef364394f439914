/*
 * A mutable holder of six string values with plain getters and setters and no logic or checks.
 * Each value stays null until its setter is called, and a later call overwrites the earlier one.
 */
package com.welbelia.fun.appPage.event;

/**
 * 网页要求登录后的回调数据：登录页关闭时经 RxBus（"SUCCESS_LOGIN_CALLBACK"）发给等待的网页，
 * 网页以之回到 ReturnUrl
 */
public class LoginCallBackData {
    private String ReturnUrl;
    private String UserToken;
    private String AppEstateId;
    private String AccessToken;
    private String ClientType;
    private String Language;

    public String getReturnUrl() {
        return ReturnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        ReturnUrl = returnUrl;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public String getAppEstateId() {
        return AppEstateId;
    }

    public void setAppEstateId(String appEstateId) {
        AppEstateId = appEstateId;
    }

    public String getAccessToken() {
        return AccessToken;
    }

    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }

    public String getClientType() {
        return ClientType;
    }

    public void setClientType(String clientType) {
        ClientType = clientType;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }
}
