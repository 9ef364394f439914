/*
 * Stand-in for ChangeSkin (com.zhy.changeskin, hongyangAndroid; not served by any registry): in-app skins by
 * resource name. A skin is a name prefix: with skin "gv" the resource "main_color" is read as "gv_main_color"
 * when that resource exists. A skin may also carry one colour (e.g. "#1E88E5") that then stands for every
 * skinned colour. Views opt in with a tag "skin:<resource name>:<background|textColor|src>" (several joined by
 * "|"); applySkin(View) and register(Activity) apply the current skin to a view tree.
 */
package com.zhy.changeskin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private final List<Activity> activities = new ArrayList<>();
    private ResourceManager resourceManager;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        resourceManager = new ResourceManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void changeSkin(String prefix) {
        changeSkin(prefix, null);
    }

    /** colorHex: the skin colour, or null/unparsable for the colours of the resources. */
    public void changeSkin(String prefix, String colorHex) {
        resourceManager.setSkin(prefix, colorHex);
        for (Activity activity : new ArrayList<>(activities)) {
            applySkin(activity.getWindow().getDecorView());
        }
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
        applySkin(activity.getWindow().getDecorView());
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    public void applySkin(View view) {
        if (view == null || resourceManager == null) {
            return;
        }
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("skin:")) {
            for (String entry : ((String) tag).split("\\|")) {
                String[] parts = entry.split(":");
                if (parts.length == 3 && "skin".equals(parts[0])) {
                    applyAttr(view, parts[1], parts[2]);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    private void applyAttr(View view, String resName, String attr) {
        if ("textColor".equals(attr) && view instanceof TextView) {
            Integer color = resourceManager.findColor(resName);
            if (color != null) {
                ((TextView) view).setTextColor(color);
            }
        } else if ("src".equals(attr) && view instanceof ImageView) {
            Drawable drawable = resourceManager.getDrawableByName(resName);
            if (drawable != null) {
                ((ImageView) view).setImageDrawable(drawable);
            }
        } else if ("background".equals(attr)) {
            Integer color = resourceManager.findColor(resName);
            if (color != null) {
                view.setBackgroundColor(color);
            } else {
                Drawable drawable = resourceManager.getDrawableByName(resName);
                if (drawable != null) {
                    view.setBackground(drawable);
                }
            }
        }
    }
}
