/*
 * Process-wide access point for settings used by CIC coin requests. It holds no state of its own.
 * Each getter reads the current value from MMKVHelper or BaseAppConfiguration at call time, so
 * changes to the global settings apply to the next request.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * CIC 积分的其它请求（广告、免责声明）所用的设置，读自全局设置（MMKV）
 */
public class OtherModule {
    /**
     * volatile makes the double-checked locking in getInstance publish the instance safely.
     */
    private static volatile OtherModule sOtherModule;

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

    /**
     * @return Go购（商户）后台，按当前的建置类型
     */
    public static ServerOption getGoShopBackgroundServerOption() {
        // Builds a new ServerOption on each call. It passes true to newServerOptionHttpsInstance
        // only when the stored build type is 0.
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType() == 0);
    }

    /**
     * Delegates to BaseAppConfiguration. It is not stored here.
     */
    public Context getContext() {
        return BaseAppConfiguration.getContext();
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
