/*
 * Reads device identifiers with fallbacks, and checks whether the screen counts as a tablet.
 * getIMEI tries the telephony device id, then the Android ID, then DEFAULT_DEVICE_ID, so it never
 * returns an empty string. getIMSI tries the subscriber id, then the raw Android ID with no
 * default, so it can return null or empty.
 */
package com.prisalia.lib.api.front.util;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class SystemUtil {

    public static final String DEFAULT_DEVICE_ID = "12345678";

    /**
     * Get package IMEI, if it is null then return AndroidId
     */
    public static String getIMEI(Context context) {
        String IMEI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a SecurityException when phone-state permission is missing,
            // falls through to getAndroidId. The device id is read twice on success.
            IMEI = TextUtils.isEmpty(telephonyManager.getDeviceId()) ? getAndroidId(context) : telephonyManager.getDeviceId();
        } catch (Exception e) {
            IMEI = getAndroidId(context);
        }
        return IMEI;
    }

    public static String getIMSI(Context context) {
        String IMSI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Unlike getIMEI, this falls back to Settings.Secure directly and skips the
            // DEFAULT_DEVICE_ID replacement, so the result may be null.
            IMSI = TextUtils.isEmpty(telephonyManager.getSubscriberId()) ? Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID) : telephonyManager.getSubscriberId();
        } catch (Exception e) {
            IMSI = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return IMSI;
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId))
            androidId = DEFAULT_DEVICE_ID;
        return androidId;
    }

    public static boolean isTabletDevice(Context context) {
        // The mask keeps only the size bits of screenLayout. LARGE and XLARGE pass the >= test,
        // while SMALL and NORMAL fail it.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


}
