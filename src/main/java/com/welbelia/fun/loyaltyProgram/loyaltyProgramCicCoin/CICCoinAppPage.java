/*
 * Defines the app-internal page paths of the CIC coin module and tells whether a Uri points to one
 * of them.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin;

import android.net.Uri;

/**
 * CIC 积分模块的 App 页面地址：App://com.welbelia.local/CICCoinModule/{页面}
 */
public class CICCoinAppPage {
    public static final String MODULE_NAME = "CICCoinModule";
    public static final String PATH_HomePage = "/" + MODULE_NAME + "/HomePage";
    public static final String PATH_CICCoinList = "/" + MODULE_NAME + "/CICCoinList";
    /** 礼品列表，参数 InPreviewMode */
    public static final String PATH_GiftList = "/" + MODULE_NAME + "/GiftList";
    /** 积分详情，参数 CICCoinId */
    public static final String PATH_CICCoinDetail = "/" + MODULE_NAME + "/CICCoinDetail";

    /**
     * Compares only the Uri's path, so the scheme and host are not checked. A Uri with no path
     * returns false.
     */
    public static boolean isCICCoinModulePage(Uri uri) {
        String path = uri.getPath();
        return PATH_HomePage.equals(path) || PATH_CICCoinList.equals(path)
                || PATH_GiftList.equals(path) || PATH_CICCoinDetail.equals(path);
    }
}
