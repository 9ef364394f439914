/*
 * Process-wide access point for the app context, background server option, language, current
 * estate and owner-side flag. It keeps no state of its own beyond the lazily created singleton;
 * each getter reads from BaseAppConfiguration or MMKVHelper on every call, so results follow
 * whatever those stores hold at that moment.
 */
package com.welbelia.ecommerce.getSelfUserInfo.other;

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
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from each making an instance.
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

    /**
     * Delegates, so both getters build the option from the same build type.
     */
    public ServerOption getBgServerOption() {
        return getGoShopBackgroundServerOption();
    }

    public ServerOption getGoShopBackgroundServerOption() {
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
    }


    /**
     * 获取当前语言环境
     */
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
