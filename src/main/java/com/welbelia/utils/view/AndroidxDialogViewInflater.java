package com.welbelia.utils.view;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

/**
 * The app keeps both AppCompat families; their same-named layouts (abc_screen_*, abc_alert_dialog_*, ...) come
 * from the support library. The activities are support AppCompat ones, so an AndroidX AlertDialog shown in one
 * inflates those layouts through the activity's support delegate; while AndroidX AppCompat code inflates them,
 * this builds the AndroidX twin of each support widget that they name. Set as the theme's viewInflaterClass.
 */
public class AndroidxDialogViewInflater extends AppCompatViewInflater {
    private static final String[][] MAP = {
            {"android.support.v4.widget.NestedScrollView", "androidx.core.widget.NestedScrollView"},
            {"android.support.v7.widget.", "androidx.appcompat.widget."},
            {"android.support.v7.view.", "androidx.appcompat.view."},
            {"android.support.v7.app.", "androidx.appcompat.app."},
    };

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String[] m : MAP) {
            if (name.startsWith(m[0]) && inflatedByAndroidxAppCompat()) {
                String target = m[1] + name.substring(m[0].length());
                try {
                    return Class.forName(target, false, context.getClassLoader())
                            .asSubclass(View.class)
                            .getConstructor(Context.class, AttributeSet.class)
                            .newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    InflateException ie = new InflateException("cannot create " + target + " for " + name);
                    ie.initCause(e);
                    throw ie;
                }
            }
        }
        return null;
    }

    private static boolean inflatedByAndroidxAppCompat() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (e.getClassName().startsWith("androidx.appcompat.app.")) {
                return true;
            }
        }
        return false;
    }
}
