/*
 * Supplies the account, password and push id through getters. It receives the login result JSON,
 * the account-expired action, and the remembered username, password and checkbox states to restore
 * or save.
 */
package com.welbelia.basic.pc_hk.inter;

import com.welbelia.basic.setting.view.inter.CallSettingPhoneView;

/**
 * 登录页
 */
public interface LoginView extends CallSettingPhoneView {

    /**
     * @return 输入的用户名
     */
    String getAccountString();

    /**
     * @return 输入的密码
     */
    String getPwdString();

    /**
     * @return 推送的设备Id，随登录发给后台
     */
    String getRegistrationID4Jpush();

    /**
     * @param json 登录用户的 JSON
     */
    void loginSuccess(String json);

    void showAccountExpiredUiAction();

    void setEtUi(String username, String password);

    void setCbUi(boolean rememberUserName, boolean rememberPassword);

    void saveUserNameAndState(String username, boolean saveUsernameState);

    void savePasswordAndState(String password, boolean savePasswordState);
}
