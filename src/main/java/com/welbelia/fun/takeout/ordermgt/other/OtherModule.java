/*
 * Unlike the other module classes, it stores nothing: every getter reads the current value from
 * BaseAppConfiguration or MMKVHelper at call time. No init step is needed, and changes show up on
 * the next call.
 */
package com.welbelia.fun.takeout.ordermgt.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 外卖订单管理的其它请求所用的设置，读自全局设置（MMKV）
 */
public class OtherModule {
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

    public Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    /**
     * @return Go购（商户）后台，按当前的建置类型
     */
    public ServerOption getGoShopServerOption() {
        // Each call creates a new ServerOption; the boolean passed is whether the stored build
        // type equals 0.
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType() == 0);
    }

    public Locale getLanguageMode() {
        return MMKVHelper.getCurrentLanguage();
    }

    public AppMerchantEstateInterface getEstate() {
        return MMKVHelper.getAppMerchantEstate();
    }
}
