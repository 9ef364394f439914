/*
 * One shared UserDataModel instance, reached through a public static field.
 */
package com.welbelia.basic.fun.login.model;

/**
 * 用户模块数据的全局持有者
 */
public class UserDataManager {
    public static UserDataModel sUserDataModel = new UserDataModel();
}
