/*
 * Lazily created singleton through which e-card code reaches app-wide state. Its getters hold no
 * values of their own. Each call reads the context from BaseAppConfiguration or reads server
 * options, language, estate and side flag from MMKVHelper, so results follow whatever those stores
 * hold at that moment.
 */
package com.welbelia.fun.ecard;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class ECardModule {

    private static ECardModule sECardModule;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static ECardModule getInstance() {
        if (sECardModule == null) {
            synchronized (ECardModule.class) {
                if (sECardModule == null) {
                    sECardModule = new ECardModule();
                }
            }
        }
        return sECardModule;
    }

    @Deprecated
    public void init(Context context, ServerOption serverOption, EstateInterface estate, boolean isOwnerSide) {
        //MustDo
    }

    public Context getContext() {

        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption() {
        return MMKVHelper.getBgServerOption();
    }

    public ServerOption getGoShopBackgroundServerOption() {
        // Builds a fresh HTTPS option for the GoShop background service on every call, chosen by
        // the stored build type.
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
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

    public void destroyAllCache() {
        //MustDo
    }
}
