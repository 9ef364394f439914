/*
 * Stand-in for Bugly crash reporting (com.tencent.bugly; served, but its native code can't load on the JVM):
 * crash reports are a host service that is not rebuilt, so nothing is reported.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
