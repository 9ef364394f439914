/*
 * Stores and reads single values in one private preferences file. The typed accessor is chosen
 * from the runtime class of the value on write, and from the class of the default on read. A key
 * must therefore be read back with a default of the type it was written with.
 */
package com.welbelia.access_acx.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 门禁模块的 SharedPreferences 存取，值的类型由所给的值（或默认值）决定：String、Integer、Boolean、Float、Long
 */
public class Helper_Sp {

    private static final String FILE_NAME = "access_acx_sp";

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // Types other than the four checked, such as Double, fall through to the last branch and
        // are stored as their toString text. Reading them back needs a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply updates memory at once and writes the file in the background, without reporting a
        // failure.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null or String default reads a String. A key stored as another type makes
        // SharedPreferences throw ClassCastException.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
