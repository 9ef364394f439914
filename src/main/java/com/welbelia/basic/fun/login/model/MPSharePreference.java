/*
 * Static helpers over one app-private SharedPreferences file that holds the remembered username
 * and password and a flag for whether each is remembered. Every call looks the file up by name, so
 * the class keeps no state of its own. Writes use apply, which updates the in-memory values at
 * once and saves to disk in the background. A read right after a save therefore already sees the
 * new value.
 */
package com.welbelia.basic.fun.login.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录页记住的用户名、密码及其是否记住的状态
 */
public class MPSharePreference {

    private static final String PREFERENCE_NAME = "MPSharePreference";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USERNAME_STATE = "usernameState";
    private static final String KEY_PASSWORD_STATE = "passwordState";

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getUsername(Context context) {
        // Returns an empty string when nothing was saved.
        return getPreferences(context).getString(KEY_USERNAME, "");
    }

    public static void saveUsername(Context context, String username) {
        getPreferences(context).edit().putString(KEY_USERNAME, username).apply();
    }

    public static String getPassword(Context context) {
        // Returns an empty string when nothing was saved.
        return getPreferences(context).getString(KEY_PASSWORD, "");
    }

    public static void savePassword(Context context, String password) {
        getPreferences(context).edit().putString(KEY_PASSWORD, password).apply();
    }

    public static boolean getUsernameState(Context context) {
        // Defaults to false, so a fresh install remembers nothing.
        return getPreferences(context).getBoolean(KEY_USERNAME_STATE, false);
    }

    public static void saveUsernameState(Context context, boolean usernameState) {
        getPreferences(context).edit().putBoolean(KEY_USERNAME_STATE, usernameState).apply();
    }

    public static boolean getPasswordState(Context context) {
        return getPreferences(context).getBoolean(KEY_PASSWORD_STATE, false);
    }

    public static void savePasswordState(Context context, boolean passwordState) {
        getPreferences(context).edit().putBoolean(KEY_PASSWORD_STATE, passwordState).apply();
    }
}
