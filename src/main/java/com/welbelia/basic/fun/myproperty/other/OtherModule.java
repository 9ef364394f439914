/*
 * Gives the property feature one shared access point to app-wide resources. The Context and locale
 * come from BaseAppConfiguration; the background server option, merchant estate and owner-side
 * flag come from MMKVHelper. Callers use getInstance() and then a getter each time they need a
 * value, so nothing is cached here.
 */
package com.welbelia.basic.fun.myproperty.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 该模块是属于独立模块依赖于其他模块的功能
 * 用于根据引入不同的模块具备不同的功能
 */
public class OtherModule {

    public void init(){
    }

    private static OtherModule sOtherModule;

    /**
     * Creates the instance on the first call and checks again inside the class lock before
     * creating it.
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
        //从APP中获取Context
        return BaseAppConfiguration.getContext();
    }
    public ServerOption getBgServerOption() {
        return MMKVHelper.getBgServerOption();
    }
    /**
     * Builds a new HTTPS server option on every call, choosing it by the release flag stored in
     * MMKVHelper.
     */
    public ServerOption getGoShopServerOption(){
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance( MMKVHelper.getIsRelease() );
    }

    public Locale getLanguageMode(){
        return  BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public AppMerchantEstateInterface getEstate() {

        return MMKVHelper.getAppMerchantEstate();
    }

    public boolean isOwnerSide(){
        return MMKVHelper.getIsOwnerSide();
    }

    public void destroyAllCache() {
    }
}
