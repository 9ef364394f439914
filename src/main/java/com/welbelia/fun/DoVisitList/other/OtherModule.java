/*
 * A lazily created singleton that gives the visit-list code one place to read app-wide settings.
 * These are the application context, the background server option built for the stored build type,
 * the current locale, the merchant estate and the owner-side flag, which it gets from
 * BaseAppConfiguration, ServerOptionConstants and MMKVHelper. It also holds a resolution string
 * that callers set and that request building reads back.
 */
package com.welbelia.fun.DoVisitList.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 模塊公共類
 */
public class OtherModule {


    private static OtherModule sOtherModule = null;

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

    String Resolution;

    public void setResolution(String resolution) {
        Resolution = resolution;
    }

    public String getResolution() {
        // Returns an empty string until setResolution has been given a non-null value, so callers
        // never get null.
        return Resolution == null ? "" : Resolution;
    }
}
