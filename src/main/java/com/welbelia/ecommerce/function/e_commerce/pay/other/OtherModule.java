/*
 * A lazily created singleton that gives the pay module its app context, a background-server HTTPS
 * option for the stored build type, and the current language and estate. Each value is fetched
 * from BaseAppConfiguration or MMKVHelper on every call and is not kept in this class.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class OtherModule {

    private static OtherModule sOtherModule;

    public static OtherModule getInstance() {
        // Double-checked creation: the lock is taken only while the instance is still null, and
        // the second check stops two threads from each creating one.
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

    // 获取当前语言
    public Locale getLanguageMode() {
        return MMKVHelper.getCurrentLanguage();
    }

    // 获取地产
    public AppMerchantEstateInterface getEstate() {
        return MMKVHelper.getAppMerchantEstate();
    }

    public void destroyAllCache() {
    }
}
