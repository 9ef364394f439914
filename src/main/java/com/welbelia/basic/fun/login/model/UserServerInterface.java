package com.welbelia.basic.fun.login.model;

/**
 * 用户模块与后台之间的参数（登录请求本身见 pc_hk.model.PersonalCenterInterface）
 */
public class UserServerInterface {

    /**
     * 一次登录的参数，登录结果的界面以它区分是哪一次登录
     */
    public static class UserLoginArg {
    }
}
