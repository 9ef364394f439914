/*
 * A lazily created singleton that gives the other-feature code one access point to app state. Each
 * getter forwards to BaseAppConfiguration, ServerUtil or MMKVHelper on every call, so callers see
 * current values.
 */
package com.welbelia.basic.fun.other;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class OtherModule {
private static OtherModule sOtherModule;

    /**
     * Creates the instance on the first call. The second null check, made while holding the class
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static OtherModule getInstance(){
        if(sOtherModule==null){
            synchronized (OtherModule.class){
                if(sOtherModule==null){
                    sOtherModule=new OtherModule();
                }
            }
        }
        return sOtherModule;
    }

    public Context getContext(){
        return BaseAppConfiguration.getContext();
    }
    public ServerOption getBgServerOption(){
        return ServerUtil.getBgServerOptionIot();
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

    public void destroyAllCache(){

    }
}
