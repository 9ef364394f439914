/*
 * Lazily created singleton that supplies the request layer with the app context, the background
 * server option, the current language, the stored estate and the owner-side flag. Each getter
 * reads its value from app configuration or MMKV on every call, so nothing is cached here.
 * Double-checked locking makes getInstance create the instance only once.
 */
package com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other;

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
        // A new HTTPS server option instance is built on every call.
        return ServerOptionConstants.HardwareBackground.newServerOptionHttpsInstance();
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

    /**
     * Empty body: this class holds no cache to release.
     */
    public void destroyAllCache() {

    }
}
