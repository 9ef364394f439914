package com.welbelia.utils.view;

import android.content.Context;
import android.support.v7.app.AppCompatViewInflater;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

/**
 * 支持库 appcompat-v7 与 androidx appcompat 的内部布局同名（abc_screen_simple、对话框等），合并后以支持库的为准，
 * 其中写的是 android.support.* 控件。支持库的 Activity（AppTheme 的 viewInflaterClass）以本类创建控件：
 * 在 androidx appcompat 的代码（如 BasePresenter 的 androidx AlertDialog）之内填充这些布局时，改为创建对应的 androidx 控件。
 */
public class SupportLayoutsViewInflater extends AppCompatViewInflater {
    private static final String[][] MAP = {
            {"android.support.v4.widget.NestedScrollView", "androidx.core.widget.NestedScrollView"},
            {"android.support.v7.widget.", "androidx.appcompat.widget."},
            {"android.support.v7.view.", "androidx.appcompat.view."},
            {"android.support.v7.app.", "androidx.appcompat.app."},
    };

    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String[] m : MAP) {
            if (name.startsWith(m[0]) && isInflatingForAndroidx()) {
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

    /** 是否由 androidx appcompat（其对话框、窗口）填充布局 */
    private static boolean isInflatingForAndroidx() {
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (e.getClassName().startsWith("androidx.appcompat.app.")) {
                return true;
            }
        }
        return false;
    }
}
