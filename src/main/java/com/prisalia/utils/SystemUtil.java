/*
 * Stores SDK settings in a private SharedPreferences file and applies the chosen display language
 * to a Context's resources. saveLanguageSetting records a fixed language and country and turns
 * following the system off, while isFollowSystem only flips that flag. changeResourceLocale reads
 * the settings back and updates just the Context it is given, so it has to run for each Context
 * that should show the choice.
 */
package com.prisalia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * SDK 的偏好设置、语言与屏幕尺寸
 */
public class SystemUtil {
    private static final String PREFS_NAME = "prisalia_sdk_prefs";
    private static final String KEY_FOLLOW_SYSTEM = "prisalia_follow_system_language";
    private static final String KEY_LANGUAGE = "prisalia_language";
    private static final String KEY_COUNTRY = "prisalia_country";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void savePrefs(Context context, String key, String value) {
        // apply() writes to disk asynchronously, but later reads through the same
        // SharedPreferences see the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void savePrefs(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String loadOptionString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean loadOptionBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.625 gives 26.25 + 0.5, which truncates to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设定 SDK 的语言是否跟随系统
     */
    public static void isFollowSystem(Context context, boolean followSystem) {
        savePrefs(context, KEY_FOLLOW_SYSTEM, followSystem);
    }

    public static void saveLanguageSetting(Context context, Locale locale) {
        savePrefs(context, KEY_LANGUAGE, locale.getLanguage());
        savePrefs(context, KEY_COUNTRY, locale.getCountry());
        savePrefs(context, KEY_FOLLOW_SYSTEM, false);
    }

    /**
     * 按保存的语言（或跟随系统时的系统语言）更新 context 的资源配置
     */
    @SuppressWarnings("deprecation")
    public static void changeResourceLocale(Context context) {
        Locale locale;
        String language = loadOptionString(context, KEY_LANGUAGE, "");
        // Following the system is the default when nothing was saved, and an empty saved language
        // also falls back to Locale.getDefault(). So only saveLanguageSetting with a non-empty
        // language, not overridden later by isFollowSystem(true), selects a fixed locale.
        if (loadOptionBoolean(context, KEY_FOLLOW_SYSTEM, true) || TextUtils.isEmpty(language)) {
            locale = Locale.getDefault();
        } else {
            locale = new Locale(language, loadOptionString(context, KEY_COUNTRY, ""));
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The configuration is changed in place, so views inflated after this call use the new
        // locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
