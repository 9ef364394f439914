/*
 * Stand-in for ChangeSkin (com.zhy.changeskin; not served by any registry): reads the current skin's colours and
 * drawables by resource name, the prefixed resource ("<skin>_<name>") first, then the plain one.
 */
package com.zhy.changeskin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class ResourceManager {

    private final Context context;
    private String prefix;
    private Integer skinColor;

    ResourceManager(Context context) {
        this.context = context;
    }

    void setSkin(String prefix, String colorHex) {
        this.prefix = prefix;
        Integer color = null;
        if (colorHex != null) {
            try {
                color = Color.parseColor(colorHex.trim());
            } catch (IllegalArgumentException e) {
                color = null;
            }
        }
        this.skinColor = color;
    }

    public Drawable getDrawableByName(String name) {
        int id = findId(name, "drawable");
        if (id == 0) {
            id = findId(name, "mipmap");
        }
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    /** Throws Resources.NotFoundException when no colour of that name exists. */
    public int getColor(String name) {
        Integer color = findColor(name);
        if (color == null) {
            throw new Resources.NotFoundException("color " + name);
        }
        return color;
    }

    /** null when there is no colour of that name; the skin colour, when set, stands for every colour. */
    Integer findColor(String name) {
        int id = findId(name, "color");
        if (id == 0) {
            return null;
        }
        return skinColor != null ? skinColor : context.getResources().getColor(id, context.getTheme());
    }

    private int findId(String name, String type) {
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        if (prefix != null && !prefix.isEmpty()) {
            int id = res.getIdentifier(prefix + "_" + name, type, pkg);
            if (id != 0) {
                return id;
            }
        }
        return res.getIdentifier(name, type, pkg);
    }
}
