/*
 * Rewrites support-library widget class names in layouts to AndroidX names by prefix. It then
 * builds the view by reflection with the standard two-argument constructor. Names matching no
 * prefix get null, leaving creation to the base AppCompat inflater.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.View;

import androidx.appcompat.app.AppCompatViewInflater;

/**
 * 支持库 (appcompat-v7 28) 与 AndroidX AppCompat 共用一张资源表, 同名的 abc_* 布局用的是支持库的控件;
 * AndroidX 的 AppCompat 页面及对话框 (主题的 viewInflaterClass) 由此换成 AndroidX 的同名控件.
 * 支持库的页面读不了这个类, 会用它自己的默认 inflater.
 */
public class SupportLayoutsViewInflater extends AppCompatViewInflater {
    /**
     * Pairs of old and new prefix, tried in order; the first match wins.
     */
    private static final String[][] MAP = {
            {"android.support.v4.widget.NestedScrollView", "androidx.core.widget.NestedScrollView"},
            {"android.support.v7.widget.", "androidx.appcompat.widget."},
            {"android.support.v7.view.", "androidx.appcompat.view."},
            {"android.support.v7.app.", "androidx.appcompat.app."},
    };

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        for (String[] m : MAP) {
            if (name.startsWith(m[0])) {
                // Example: "android.support.v7.widget.Toolbar" becomes
                // "androidx.appcompat.widget.Toolbar".
                String target = m[1] + name.substring(m[0].length());
                try {
                    // The class is loaded without running static initialisers and must be a View
                    // with a (Context, AttributeSet) constructor.
                    return Class.forName(target, false, context.getClassLoader())
                            .asSubclass(View.class)
                            .getConstructor(Context.class, AttributeSet.class)
                            .newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    // A missing class or constructor aborts inflation with the reflective
                    // exception as cause.
                    InflateException ie = new InflateException("cannot create " + target + " for " + name);
                    ie.initCause(e);
                    throw ie;
                }
            }
        }
        return null;
    }
}
