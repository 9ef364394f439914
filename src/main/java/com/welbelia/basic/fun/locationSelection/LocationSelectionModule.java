/*
 * Lazily created singleton holding the settings for the block, floor and room pickers; the
 * container fills it with init, and later code reads it back through the getters. Nothing is
 * checked: before init, every getter except getLanguageMode returns null or false. Unlike
 * HkUtilsModule, the context is held strongly.
 */
package com.welbelia.basic.fun.locationSelection;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 位置选择（座、层、室）的配置：后台 ServerOption、小区等，由容器 App 设置
 */
public class LocationSelectionModule {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile LocationSelectionModule sLocationSelectionModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static LocationSelectionModule getInstance() {
        if (sLocationSelectionModule == null) {
            synchronized (LocationSelectionModule.class) {
                if (sLocationSelectionModule == null) {
                    sLocationSelectionModule = new LocationSelectionModule();
                }
            }
        }
        return sLocationSelectionModule;
    }

    /**
     * 在任何位置请求之前调用；再次调用覆盖之前的设置
     */
    public void init(Context context, ServerOption option, EstateInterface estate, boolean isOwnerSide) {
        // The context reference is kept as passed until the next init replaces it.
        mContext = context;
        mBgServerOption = option;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public EstateInterface getEstate() {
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
