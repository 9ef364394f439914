/*
 * Process-wide holder for access-area settings, obtained through a lazily created singleton. init
 * stores context, merchant id, background server option, estate and the owner-side and release
 * flags in one call. It must run first, or those getters return null or false. Single setters
 * change the estate, merchant id or user later. The user falls back to the access-credentials
 * module's user, and the go-shop server option and language mode are built or read fresh from
 * other singletons on each call.
 */
package com.welbelia.access_acx.fun.accessarea;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaDataManager;
import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class AccessAreaModule {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static AccessAreaModule sAccessAreaModule;
    private String mAppMerchantId;
    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean mIsOwnerSide, mIsRelease;

    private UserInterface mUser;

    /**
     * Returns the shared instance.
     */
    public static AccessAreaModule getInstance(){
        // The outer check skips locking once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sAccessAreaModule == null) {
            synchronized (AccessAreaModule.class) {
                if (sAccessAreaModule == null) {
                    sAccessAreaModule = new AccessAreaModule();
                }
            }
        }
        return sAccessAreaModule;
    }


    public void setAppMerchantId(String appMerchantId) {
        mAppMerchantId = appMerchantId;
    }

    public void init(Context context, String appTag,
                     ServerOption bgServerOption,
                     EstateInterface estate, boolean isOwnerSide, boolean isRelease) {
        mContext = context;
        // appTag is stored as the merchant id, so this value and setAppMerchantId overwrite each
        // other, with the later call taking effect.
        mAppMerchantId = appTag;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
        mIsRelease = isRelease;
    }


    public void setEstate(EstateInterface estateInterface) {
        mEstate = estateInterface;
    }

    public void destroyAllCache(){
        AccessAreaDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public ServerOption getGoShopBgServerOption() {
        // Builds a new HTTPS server option from the stored build type on every call; the result is
        // not cached.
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

    public String getAppMerchantId() {
        return mAppMerchantId;
    }

    /**
     * @return 设过的用户；未设时为门禁凭证模块的已登录用户（门禁各子模块共用同一配置）
     */
    public UserInterface getUser() {
        return mUser != null ? mUser : AccessCredentialsModule.getInstance().getUser();
    }

    /**
     * Passing null restores the fallback to the access-credentials module's user.
     */
    public void setUser(UserInterface user) {
        mUser = user;
    }
}
