/*
 * Gives the other-module code one access point for app context, stored server options, language,
 * estate and the owner-side flag. Each value is read from MMKVHelper or BaseAppConfiguration on
 * every call rather than cached, so callers see the current stored values. Callers reach it
 * through getInstance.
 */
package com.welbelia.basic.fun.main.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class OtherModule {

    //===< Basic Data >===
    public Context getContext(){
        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption() {
        return MMKVHelper.getBgServerOption();
    }

    /**
     * Builds a fresh HTTPS ServerOption for the GoShopBackground server on each call, chosen by
     * the stored build type.
     */
    public ServerOption getGoShopBackgroundServerOption(){
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
    }

    public Locale getLanguageMode(){
        return MMKVHelper.getCurrentLanguage();
    }

    public AppMerchantEstateInterface getEstate(){
        return MMKVHelper.getAppMerchantEstate();
    }

    public boolean isOwnerSide(){
        return MMKVHelper.getIsOwnerSide();
    }

    public void destroyAllCache(){

    }

    //===< Singleton >===
    private static OtherModule sOtherModule;
    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both passed the first check from making two instances.
     */
    public static OtherModule getInstance(){
        if (sOtherModule == null){
            synchronized (OtherModule.class){
                if (sOtherModule == null){
                    sOtherModule = new OtherModule();
                }
            }
        }

        return sOtherModule;
    }
}
