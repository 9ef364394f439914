/*
 * Small device helpers that forward to SystemUtil: the Android ID serves as the device number, and
 * the second helper detects tablets.
 */
package com.prisalia.lib.api.front.util;

import android.content.Context;

public class DeviceUtil {

    /** 设备号（Android ID） */
    public static String getDeviceId(Context context) {
        return SystemUtil.getAndroidId(context);
    }

    public static boolean isTablet(Context context) {
        return SystemUtil.isTabletDevice(context);
    }
}
