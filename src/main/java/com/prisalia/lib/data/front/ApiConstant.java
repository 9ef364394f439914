/*
 * Backend API path constants, such as the update-info endpoint path.
 */
package com.prisalia.lib.data.front;

/**
 * 对接后台api常量
 */
public class ApiConstant {

    public static final String LOGIN = "";

    public static final String AUTO_UPDATE = "/appServiceInfo/getUpdateInfo";

}
