package com.welbelia.utils.view;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.View;

/**
 * 支持库 AppCompat 页面 (AppTheme 的 viewInflaterClass) 的 inflater: 页面上弹出的 AndroidX AppCompat 对话框
 * (BasePresenter.showDialog 等) 借用页面的 LayoutInflater, 它要的同名 abc_* 布局里的控件由此换成 AndroidX 的同名控件;
 * 其余照支持库的默认做法.
 */
public class AndroidxDialogViewInflater extends AppCompatViewInflater {
    private final SupportLayoutsViewInflater mAndroidxTwins = new SupportLayoutsViewInflater();

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        if (name.startsWith("android.support.") && inflatedForAndroidx()) {
            return mAndroidxTwins.createView(context, name, attrs);
        }
        return null;
    }

    /** Whether AndroidX AppCompat (a dialog's delegate or alert controller) asked for this inflation. */
    private static boolean inflatedForAndroidx() {
        for (StackTraceElement e : new Throwable().getStackTrace()) {
            if (e.getClassName().startsWith("androidx.appcompat.app.")) {
                return true;
            }
        }
        return false;
    }
}
