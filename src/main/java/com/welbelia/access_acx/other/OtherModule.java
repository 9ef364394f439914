/*
 * Keeps one process-wide module object that supplies this package's request code with context,
 * server settings, language, estate and the owner-side flag. Most getters read through
 * BaseAppConfiguration and MMKVHelper on every call. The old-style estate lives only in this
 * object, so setOldEstate must run before anything reads it.
 */
package com.welbelia.access_acx.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.EstateInterface4Old;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class OtherModule {
    private static OtherModule sOtherModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private EstateInterface4Old mOldEstate;
    private boolean mIsOwnerSide;

    /**
     * Double-checked locking creates the instance on the first call; every later call returns that
     * same object.
     */
    public static OtherModule getInstance() {
        if (sOtherModule == null) {
            synchronized (OtherModule.class) {
                if (sOtherModule == null) {
                    sOtherModule = new OtherModule();
                }
            }
        }
        return sOtherModule;
    }

    public void init(Context appContext, ServerOption bgServerOption, AppMerchantEstateInterface appMerchantEstate, boolean isOwnerSide) {
        mContext = appContext;
        mBgServerOption = bgServerOption;
        mEstate = appMerchantEstate;
        mIsOwnerSide = isOwnerSide;
    }

    public void destroyAllCache() {
    }

    public Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption() {
        return MMKVHelper.getBgServerOption();
    }

    /**
     * Builds a new HTTPS ServerOption from the HardwareBackground constants and the stored build
     * type on each call, so no two callers share one instance.
     */
    public static ServerOption getGoShopBackgroundServerOption() {
        return ServerOptionConstants.HardwareBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
    }

    public Locale getLanguageMode() {
        return MMKVHelper.getCurrentLanguage();
    }

    public AppMerchantEstateInterface getEstate() {
        return MMKVHelper.getAppMerchantEstate();
    }

    public boolean isOwnerSide() {
        return MMKVHelper.getIsOwnerSide();
    }

    public EstateInterface4Old getOldEstate() {
        // Stays null until setOldEstate is called.
        return mOldEstate;
    }

    public void setOldEstate(EstateInterface4Old oldEstate) {
        mOldEstate = oldEstate;
    }


    /**
     * Returns true in every case, without looking at mOldEstate.
     */
    public boolean isOldEstate() {
        return true;
    }
}
