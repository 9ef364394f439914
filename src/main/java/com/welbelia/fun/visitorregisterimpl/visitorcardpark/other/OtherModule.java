/*
 * Gives the visitor car-park code one shared access point to app-wide state: the app context, the
 * HTTPS option for hardware background requests, the current language, the merchant estate and the
 * owner-side flag. These values are read from the app configuration or MMKV storage on each call,
 * and the model and request classes reach them through getInstance().
 */
package com.welbelia.fun.visitorregisterimpl.visitorcardpark.other;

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
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static OtherModule getInstance(){
        if(sOtherModule == null){
            synchronized (OtherModule.class){
                if(sOtherModule == null){
                    sOtherModule = new OtherModule();
                }
            }
        }
        return sOtherModule;
    }

    public Context getContext(){
        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption(){
        return ServerOptionConstants.HardwareBackground.newServerOptionHttpsInstance();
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


}
