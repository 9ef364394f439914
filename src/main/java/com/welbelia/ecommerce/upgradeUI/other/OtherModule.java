/*
 * Gives the other-module code one shared access point to the app context, server settings,
 * language, merchant estate and owner-side flag. Each getter reads through BaseAppConfiguration or
 * MMKVHelper on every call, so the values follow whatever is stored at that moment.
 */
package com.welbelia.ecommerce.upgradeUI.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class OtherModule {

    private static OtherModule sOtherModule;

    /**
     * Creates the single instance lazily, with a second null check inside a class lock so that
     * concurrent first calls build only one.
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

    public Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption() {
        // GoShopBackground
        return getGoShopBackgroundServerOption();
    }

    public ServerOption getGoShopBackgroundServerOption() {
        // The server option comes from the GoShopBackground HTTPS settings, using the build type
        // held in MMKV.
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

    }
}
