/*
 * Holds settings for the access-credentials feature in one lazily created singleton. init stores
 * the context, merchant id, background server option, estate and side flags, and other code reads
 * them through the getters. The user is not set by init and needs its own setUser call; until then
 * getUser returns null. Estate and merchant id can be replaced later through setters. The language
 * comes from the shared BaseAppConfiguration, not from this object.
 */
package com.welbelia.access_acx.fun.accesscredentials;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class AccessCredentialsModule {

    private static AccessCredentialsModule sAccessCredentialsModule = null;

    public void setEstate(EstateInterface mEstate) {
        this.mEstate = mEstate;
    }

    private Context mContext;
    private String appMerchantId;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;
    private boolean mIsRelease;
    private UserInterface mUser;

    public String getAppMerchantId() {
        return appMerchantId;
    }

    public void setAppMerchantId(String appMerchantId) {
        this.appMerchantId = appMerchantId;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AccessCredentialsModule getInstance() {
        if (sAccessCredentialsModule == null) {
            synchronized (AccessCredentialsModule.class) {
                if (sAccessCredentialsModule == null) {
                    sAccessCredentialsModule = new AccessCredentialsModule();
                }
            }
        }

        return sAccessCredentialsModule;
    }

    /**
     * Overwrites every field except the user on each call; fields read before the first call are
     * still null or false.
     */
    public void init(Context context, String paramAppMerchantId,
                     ServerOption bgServerOption, EstateInterface estate,
                     boolean isOwnerSide, boolean isRelease) {

        mContext = context;
        appMerchantId = paramAppMerchantId;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
        mIsRelease = isRelease;
    }

    /**
     * Clears only the caches held by AccessCredentialsDataManager; the fields of this object keep
     * their values.
     */
    public void destroyAllCache() {
        AccessCredentialsDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }
    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * Builds a new HTTPS server option on each call from the build type stored in MMKV, separate
     * from the option passed to init.
     */
    public ServerOption getGoShopBgServerOption() {
        return ServerOptionConstants.HardwareBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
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

    public UserInterface getUser() {
        return mUser;
    }

    public void setUser(UserInterface mUser) {
        this.mUser = mUser;
    }
}
