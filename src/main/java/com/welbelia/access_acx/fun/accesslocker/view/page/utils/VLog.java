/*
 * Debug logging for locker lock-board traffic under one fixed logcat tag.
 */
package com.welbelia.access_acx.fun.accesslocker.view.page.utils;

import android.util.Log;

/**
 * 柜机锁板通信的日志
 */
public class VLog {
    private static final String TAG = "AccessLocker";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
