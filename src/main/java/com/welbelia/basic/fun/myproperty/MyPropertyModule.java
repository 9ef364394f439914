/*
 * Process-wide singleton holding the context, back-end ServerOption, current estate and owner-side
 * flag. The property data model and request builders read these on every call. init replaces all
 * four values at once, so any request built after it uses the new settings. Until init runs, the
 * getters return null and false. The language is not stored; it is fetched from
 * BaseAppConfiguration on each call.
 */
package com.welbelia.basic.fun.myproperty;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 我的物业的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class MyPropertyModule {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile MyPropertyModule sMyPropertyModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static MyPropertyModule getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two racing threads from each creating one.
        if (sMyPropertyModule == null) {
            synchronized (MyPropertyModule.class) {
                if (sMyPropertyModule == null) {
                    sMyPropertyModule = new MyPropertyModule();
                }
            }
        }
        return sMyPropertyModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isOwnerSide) {
        // The estate must not be null before any request is built, because setBaseArguments reads
        // its merchant and estate ids directly.
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }

    /**
     * 语言跟随 App 的设置，每次读取
     */
    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }
}
