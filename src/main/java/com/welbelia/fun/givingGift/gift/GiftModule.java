/*
 * Accessor that reads the gift module's settings on demand from shared app state. The context
 * comes from BaseAppConfiguration, and language, estate, owner side and build type come from
 * MMKVHelper. Nothing is cached, so each call returns the values stored at that moment.
 * getInstance uses double-checked locking on a volatile field.
 */
package com.welbelia.fun.givingGift.gift;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 礼品模块的设置，读自全局设置（MMKV）
 */
public class GiftModule {
    private static volatile GiftModule sGiftModule;

    public static GiftModule getInstance() {
        if (sGiftModule == null) {
            synchronized (GiftModule.class) {
                if (sGiftModule == null) {
                    sGiftModule = new GiftModule();
                }
            }
        }
        return sGiftModule;
    }

    public Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    public Locale getLanguageMode() {
        return MMKVHelper.getCurrentLanguage();
    }

    /**
     * @return Go购（商户）后台，按当前的建置类型
     */
    public ServerOption getGoShopBgServerOption() {
        // A build type of 0 passes true to the HTTPS server-option factory; any other value passes
        // false.
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType() == 0);
    }

    public AppMerchantEstateInterface getEstate() {
        return MMKVHelper.getAppMerchantEstate();
    }

    public boolean isOwnerSide() {
        return MMKVHelper.getIsOwnerSide();
    }
}
