/*
 * Static helpers that give visit tracking the device id and the current app language, both taken
 * from shared utilities.
 */
package com.welbelia.fun.DoVisitList.util;

import android.content.Context;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;

/**
 * 访问统计所需的设备资料
 */
public class DeviceIdUtil {

    /**
     * @return 设备的唯一标识（ANDROID_ID，取不到时为本地保存的 UUID）
     */
    public static String getDeviceId(Context context) {
        return SysRes.getDeviceUniqueID(context);
    }

    /**
     * @return App 当前的语言，如 "zh-TW"
     */
    public static String getMMKVLanguage() {
        // Turns the stored Locale into a language tag string.
        return MMKVHelper.getCurrentLanguage().toLanguageTag();
    }
}
