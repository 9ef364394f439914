/*
 * Stand-in for Umeng analytics (an analytics service that is not rebuilt): page and session events are accepted and
 * dropped. Nothing is sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
