/*
 * Lazily created singleton that the other classes in this package call to reach shared app state:
 * the application Context, server options, language locale, merchant estate and owner-side flag.
 * Each getter reads afresh from BaseAppConfiguration, MMKVHelper or ServerOptionConstants on every
 * call, so the instance itself stores nothing.
 */
package com.welbelia.fun.ecard.other;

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

        // The outer null check skips locking once the instance exists, and the inner one stops two
        // threads that both passed the first check from each creating an instance.
        if (sOtherModule == null) {
            synchronized (OtherModule.class) {
                if (sOtherModule == null) {
                    sOtherModule = new OtherModule();
                }
            }
        }

        return sOtherModule;
    }

    public void destroyAllCache() {
    }

    public Context getContext() {

        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption() {

        return MMKVHelper.getBgServerOption();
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

}
