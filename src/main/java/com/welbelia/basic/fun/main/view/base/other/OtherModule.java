/*
 * Gives the feature's model classes one shared access point to global app state. The context comes
 * from BaseAppConfiguration; the server option, language, merchant estate and owner-side flag are
 * each read through MMKVHelper when the getter is called, so this object keeps none of them.
 */
package com.welbelia.basic.fun.main.view.base.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 产生一个单例，方便调取全局资源
 */
public class OtherModule {

    private static OtherModule sOtherModule;

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static OtherModule getInstance() {
        if(sOtherModule == null) {
            synchronized (OtherModule.class) {
                if(sOtherModule == null) {
                    sOtherModule = new OtherModule();
                }
            }
        }
        return sOtherModule;
    }

    public android.content.Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption() {
        // Asks the GoShopBackground entry for an HTTPS server option that matches the build type
        // stored in MMKV.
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
