/*
 * Keeps one process-wide configuration and an application Context in static fields. Both are
 * filled when a subclass instance is constructed, and each later construction replaces them.
 */
package com.welbelia.Module.moduleImpl.model;

import android.content.Context;
import android.content.res.Configuration;

import com.welbelia.utils.mmkv.MMKVHelper;

import java.util.Locale;

/**
 * 应用配置的基类:保存应用的 Context 和当前配置(由子类在应用启动时创建),提供语言
 */
public class BaseAppConfiguration {
    private static BaseAppConfiguration sInstance;
    private static Context sContext;

    protected BaseAppConfiguration(Context context) {
        // Prefers the application context so that the static reference does not keep an Activity
        // alive; it falls back to the given context when that is null.
        Context appContext = context.getApplicationContext();
        sContext = (appContext != null) ? appContext : context;
        sInstance = this;
    }

    /**
     * @return 最近创建的配置
     */
    public static BaseAppConfiguration getInstance() {
        return sInstance;
    }

    /**
     * @return 应用的 Context
     */
    public static Context getContext() {
        return sContext;
    }

    /**
     * @return 当前语言(MMKV 中保存的)
     */
    public Locale getLanguageMode() {
        return MMKVHelper.getCurrentLanguage();
    }

    /**
     * @return 以 locale 为语言的 Context(用于 attachBaseContext)
     */
    public static Context createNewLanguageConfigurationContext(Context context, Locale locale) {
        // Copies the current configuration so that the original resources stay unchanged when the
        // locale is set.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
