/*
 * Shows a short or long Android toast from text or a string resource; all four entry points funnel
 * into show.
 */
package com.welbelia.utils.resource;

import android.content.Context;

/**
 * 对 android.widget.Toast 的简单封装。
 */
public class Toast {

    public static void Short(Context context, CharSequence text) {
        show(context, text, android.widget.Toast.LENGTH_SHORT);
    }

    public static void Short(Context context, int resId) {
        show(context, context.getString(resId), android.widget.Toast.LENGTH_SHORT);
    }

    public static void Long(Context context, CharSequence text) {
        show(context, text, android.widget.Toast.LENGTH_LONG);
    }

    public static void Long(Context context, int resId) {
        show(context, context.getString(resId), android.widget.Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence text, int duration) {
        // A null context is silently ignored.
        if (context == null) {
            return;
        }
        // The toast gets the application context, so it does not keep a reference to an activity.
        android.widget.Toast.makeText(context.getApplicationContext(), text, duration).show();
    }
}
