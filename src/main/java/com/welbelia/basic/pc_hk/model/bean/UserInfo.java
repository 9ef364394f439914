/*
 * Read-only holder for the user name and salt from the first login step.
 */
package com.welbelia.basic.pc_hk.model.bean;

/**
 * 登录第一步的结果：用户名及其密码的盐
 */
public class UserInfo {
    private String UserName;
    private String Salt;

    public String getUserName() {
        return UserName;
    }

    public String getSalt() {
        return Salt;
    }
}
