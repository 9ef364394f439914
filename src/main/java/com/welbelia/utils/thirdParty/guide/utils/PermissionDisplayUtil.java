/*
 * Decides which of four permission entries to show, based on the device manufacturer. Xiaomi shows
 * all four, Samsung and Huawei hide index 2, and every other maker hides indexes 2 and 3.
 */
package com.welbelia.utils.thirdParty.guide.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * 配置根据不同型号手机对同一权限显示的不同需求
 */
public class PermissionDisplayUtil {


    /**
     * @return 获取设备厂商（非空时转为小写）
     */
    public static String getMobileType() {
        // Lowercasing makes the match case-insensitive, e.g. "Xiaomi" becomes "xiaomi"; an empty
        // or null value is returned unchanged.
        String type = TextUtils.isEmpty(Build.MANUFACTURER) ? Build.MANUFACTURER : Build.MANUFACTURER.toLowerCase();
        return type;
    }


    /**
     * 按设备厂商返回四项权限各自是否显示
     */
    public static Boolean[] getPermissionDisplay() {

        // A new array is built on each call, so a caller may change it without affecting later
        // results.
        Boolean[] mDispalys = new Boolean[]{true, true, true, true};


        if (getMobileType().equals("xiaomi")) {
            // 小米全部显示
        } else if (getMobileType().equals("samsung")) {
            mDispalys[2] = false;
        } else if (getMobileType().equals("huawei")) {

            mDispalys[2] = false;
        } else {
            mDispalys[2] = false;
            mDispalys[3] = false;
        }


        return mDispalys;
    }


}
