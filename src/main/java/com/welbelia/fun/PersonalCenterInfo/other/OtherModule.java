/*
 * Lazily created singleton that gives the personal-center data layer one access point to the app
 * context, server options, language, estate and owner-side flag. Most getters read MMKVHelper
 * storage on each call, so they return whatever is stored at that moment rather than a snapshot
 * taken at creation.
 */
package com.welbelia.fun.PersonalCenterInfo.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class OtherModule {
    private static OtherModule sOtherModule;

    public static OtherModule getInstance() {
        // The outer check avoids locking once the instance exists, and the inner check under the
        // class lock stops two racing threads from both constructing one.
        if (sOtherModule == null) {
            synchronized (OtherModule.class) {
                if (sOtherModule == null) {
                    sOtherModule = new OtherModule();
                }
            }
        }
        return sOtherModule;
    }

    public Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption() {
        return MMKVHelper.getBgServerOption();
    }

    /**
     * Builds a new HTTPS option for the GoShopBackground server on every call, chosen by the
     * stored build type.
     */
    public ServerOption getGoShopBackgroundServerOption() {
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

    public void destroyAllCache() { }
}
