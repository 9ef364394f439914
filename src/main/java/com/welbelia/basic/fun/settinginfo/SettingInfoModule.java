/*
 * Process-wide holder for the setting-info module's configuration. A lazily created singleton
 * stores the context, background server options, estate and owner-side flag in init for later
 * reads through its getters. Until init runs, the getters return null or false. setEstate can
 * replace the estate on its own, the language comes from BaseAppConfiguration, and cache clearing
 * is delegated to SettingInfoDataManager.
 */
package com.welbelia.basic.fun.settinginfo;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.basic.fun.settinginfo.model.SettingInfoDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class SettingInfoModule {

    private static SettingInfoModule sSettingInfoModule;

    private Context mContext;
    private EstateInterface mEstate;
    private ServerOption mBgServerOption;
    private boolean mIsOwnerSide;

    /**
     * Creates the instance on first use, checking again inside the lock so that two threads
     * arriving together do not each create one.
     */
    public static SettingInfoModule getInstance() {
        if (sSettingInfoModule == null) {
            synchronized (SettingInfoModule.class) {
                if (sSettingInfoModule == null) {
                    sSettingInfoModule = new SettingInfoModule();
                }
            }
        }
        return sSettingInfoModule;
    }

    /**
     * Each call overwrites all four stored values.
     */
    public void init(Context context,
                     ServerOption bgServerOption, EstateInterface estate,
                     boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public void setEstate(EstateInterface estate) {
        mEstate = estate;
    }

    public void destroyAllCache() {
        SettingInfoDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
