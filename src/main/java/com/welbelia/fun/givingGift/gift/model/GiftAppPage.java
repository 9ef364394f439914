/*
 * Path constants for the two gift pages and a check that compares a URI's path exactly; scheme,
 * host and query are ignored, so any GiftId parameter still matches.
 */
package com.welbelia.fun.givingGift.gift.model;

import android.net.Uri;

/**
 * 礼品模块的 App 页面地址：App://com.welbelia.local/GivingGiftModule/{页面}
 */
public class GiftAppPage {
    public static final String MODULE_NAME = "GivingGiftModule";
    /** 礼品列表 */
    public static final String PATH_GiftList = "/" + MODULE_NAME + "/GiftList";
    /** 礼品详情，参数 GiftId */
    public static final String PATH_GiftDetail = "/" + MODULE_NAME + "/GiftDetail";

    public static boolean isGivingGiftModulePage(Uri uri) {
        String path = uri.getPath();
        return PATH_GiftList.equals(path) || PATH_GiftDetail.equals(path);
    }
}
