/*
 * Lazy singleton that gives the interest-class "other" requests their Context, server option,
 * language, estate and owner-side flag. It stores none of these values, so each getter reads the
 * current one.
 */
package com.welbelia.fun.interestclass.other;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 兴趣班的其他请求（单位列表、网页地址、首页小喇叭）所用参数，每次调用时从 MMKVHelper / BaseAppConfiguration 读取
 */
public class OtherModule {
    private static OtherModule sOtherModule;

    /**
     * Creates the instance on the first call; the second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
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

    public ServerOption getBgServerOption() {
        return MMKVHelper.getBgServerOption();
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
