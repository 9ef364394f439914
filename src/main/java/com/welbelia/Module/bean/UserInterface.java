/*
 * Contract for the user passed between the modules and the server. It covers credentials,
 * per-language names, nicknames and addresses, phone, both passwords, avatar, user type and last
 * login time, each with a getter and a setter.
 */
package com.welbelia.Module.bean;

import java.util.Locale;

/**
 * 模块与服务器交互时使用的用户: 以 UserId 与 UserToken 作为凭证, 其余为资料
 */
public interface UserInterface {

    String getUserId();

    void setUserId(String userId);

    String getUserToken();

    void setUserToken(String userToken);

    /**
     * Localized values are keyed by Locale, and each implementation decides how locales map to the
     * values it stores.
     */
    String getUserName8LanguageMode(Locale languageMode);

    void setUserName8LanguageMode(Locale languageMode, String userName);

    String getNickName8LanguageMode(Locale languageMode);

    void setNickName8LanguageMode(Locale languageMode, String nickName);

    String getAddress8LanguageMode(Locale languageMode);

    void setAddress8LanguageMode(Locale languageMode, String address);

    String getMobilePhone();

    void setMobilePhone(String mobilePhone);

    String getPassword();

    void setPassword(String password);

    String getPayPassword();

    void setPayPassword(String payPassword);

    String getAvator();

    void setAvator(String avator);

    int getUserType();

    void setUserType(int userType);

    String getLastLoginTime();

    void setLastLoginTime(String lastLoginTime);
}
