/*
 * Singleton that supplies the LocalReload data layer with its environment: the application
 * context, the background server option for the current build type, and the stored language,
 * merchant estate and owner-side flag. Each getter reads BaseAppConfiguration or MMKVHelper when
 * called rather than caching, so a changed build type or language is seen on the next call.
 */
package com.welbelia.fun.LocalReload.other;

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
        // Double-checked locking: the first check skips the lock once the instance exists, the
        // second inside the lock stops two racing threads from each constructing one.
        if (null == sOtherModule) {
            synchronized (OtherModule.class) {
                if (null == sOtherModule) {
                    sOtherModule = new OtherModule();
                }
            }
        }
        return sOtherModule;
    }

    public Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    /**
     * OtherDataModel and OtherServerInterface both go through this method rather than the
     * GoShopBackground one directly.
     */
    public ServerOption getBgServerOption() {
        return getGoShopBackgroundServerOption();
    }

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

    public void destroyAllCache() {
    }
}
