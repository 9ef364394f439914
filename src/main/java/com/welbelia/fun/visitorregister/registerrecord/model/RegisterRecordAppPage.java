/*
 * Holds the in-app route paths of the visitor register module and tells whether a Uri points at
 * one of them.
 */
package com.welbelia.fun.visitorregister.registerrecord.model;

import android.net.Uri;

/**
 * 访客登记模块的 App 页面地址：App://com.welbelia.local/VisitorRegister/{页面}
 */
public class RegisterRecordAppPage {
    public static final String MODULE_NAME = "VisitorRegister";
    public static final String PATH_VisitorRegisterHome = "/" + MODULE_NAME + "/VisitorRegisterHome";
    public static final String PATH_RegisterRecordList = "/" + MODULE_NAME + "/RegisterRecordList";
    /** 登记详情，参数 KeyId */
    public static final String PATH_GetRegisterRecordDetails = "/" + MODULE_NAME + "/GetRegisterRecordDetails";

    /**
     * Only the Uri path is compared, and it must match exactly, so host and query are ignored and
     * a trailing slash such as /VisitorRegister/RegisterRecordList/ gives false.
     */
    public static boolean isRegisterRecordModulePage(Uri uri) {
        String path = uri.getPath();
        return PATH_VisitorRegisterHome.equals(path) || PATH_RegisterRecordList.equals(path)
                || PATH_GetRegisterRecordDetails.equals(path);
    }
}
