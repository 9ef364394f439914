/*
 * Process-wide holder for the weather feature's settings. getInstance creates it lazily and init
 * fills it. Readers such as the weather presenter call the getters at request time, so they see
 * whatever the last init stored, or null and false before the first init.
 */
package com.welbelia.fun.weather;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import java.util.Locale;

/**
 * 天气的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class WeatherModule {

    /**
     * volatile, so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile WeatherModule sWeatherModule;

    private Context mContext;
    private String mAppMerchantId;
    private Locale mLanguageMode;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;
    private boolean mIsRelease;

    public static WeatherModule getInstance() {
        // The unlocked first check avoids synchronizing once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (sWeatherModule == null) {
            synchronized (WeatherModule.class) {
                if (sWeatherModule == null) {
                    sWeatherModule = new WeatherModule();
                }
            }
        }
        return sWeatherModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, String appMerchantId, Locale languageMode, AppMerchantEstateInterface estate, boolean isOwnerSide, boolean isRelease) {
        mContext = context;
        mAppMerchantId = appMerchantId;
        mLanguageMode = languageMode;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
        mIsRelease = isRelease;
    }

    public Context getContext() {
        return mContext;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }
}
