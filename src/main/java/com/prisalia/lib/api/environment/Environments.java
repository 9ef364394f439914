/*
 * Stores the environment as JSON in a private preferences file and keeps the parsed bean in memory
 * after the first read. Later reads and in-place changes, such as those made by
 * EnvironmentFactory, share that one object until save2SP writes it back. Two flags live in the
 * same file behind static helpers: whether the configuration was loaded from the service, and
 * whether keys were exchanged. The time of the last exchange is stored too, and it is used to tell
 * whether the exchange happened within the last minute.
 */
package com.prisalia.lib.api.environment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.prisalia.lib.willcommon.utils.GsonUtil;

/**
 * 前置接口环境的存储（偏好设置中的 JSON），以及"已从服务取得配置""已交换密钥"的标记
 */
public class Environments {
    private static final String PREFS_NAME = "prisalia_lib_environment";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_LOADED_FROM_SERVICE = "loadedFromService";
    private static final String KEY_SYNC_KEY = "syncKey";
    private static final String KEY_SYNC_KEY_TIME = "syncKeyTime";
    /** 刚交换过密钥：这段时间（毫秒）内不再交换 */
    private static final long SYNC_KEY_JUST_MILLIS = 60 * 1000;

    private final SharedPreferences mPreferences;
    /**
     * Cached environment; null until the first call to getEnvironmentBean.
     */
    private EnvironmentBean mEnvironmentBean;

    public Environments(Context context) {
        mPreferences = prefs(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads loading at the same time still end up sharing one bean.
     */
    public synchronized EnvironmentBean getEnvironmentBean() {
        if (mEnvironmentBean == null) {
            String json = mPreferences.getString(KEY_ENVIRONMENT, "");
            // Missing or empty JSON, or a null parse result, gives a new empty bean, which is not
            // stored until save2SP is called.
            mEnvironmentBean = TextUtils.isEmpty(json) ? null : GsonUtil.fromJson(json, EnvironmentBean.class);
            if (mEnvironmentBean == null) {
                mEnvironmentBean = new EnvironmentBean();
            }
        }
        return mEnvironmentBean;
    }

    public synchronized void save2SP(EnvironmentBean environmentBean) {
        mEnvironmentBean = environmentBean;
        // The cache is updated first and apply() writes in the background, so reads in this
        // process see the new bean at once.
        mPreferences.edit().putString(KEY_ENVIRONMENT, GsonUtil.toJson(environmentBean)).apply();
    }

    public EnvironmentBean getEnvironment() {
        return getEnvironmentBean();
    }

    public void saveEnvironment(EnvironmentBean environmentBean) {
        save2SP(environmentBean);
    }

    public static boolean hasLoadedFromService(Context context) {
        return prefs(context).getBoolean(KEY_LOADED_FROM_SERVICE, false);
    }

    public static void setLoadedFromService(Context context, boolean loaded) {
        prefs(context).edit().putBoolean(KEY_LOADED_FROM_SERVICE, loaded).apply();
    }

    public static boolean hasSyncKey(Context context) {
        return prefs(context).getBoolean(KEY_SYNC_KEY, false);
    }

    /**
     * @return 一分钟内交换过密钥
     */
    public static boolean hasSyncKeyJust(Context context) {
        // Both must hold: the flag is set, and the stored time is less than 60000 ms old; e.g. a
        // time saved at t and checked at t+59999 gives true, while at t+60000 it gives false.
        return hasSyncKey(context)
                && System.currentTimeMillis() - prefs(context).getLong(KEY_SYNC_KEY_TIME, 0) < SYNC_KEY_JUST_MILLIS;
    }

    public static void setSyncKey(Context context, boolean synced) {
        // The time is refreshed on every call, even when the flag is being cleared.
        prefs(context).edit().putBoolean(KEY_SYNC_KEY, synced).putLong(KEY_SYNC_KEY_TIME, System.currentTimeMillis()).apply();
    }
}
