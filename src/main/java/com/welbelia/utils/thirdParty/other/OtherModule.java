/*
 * Gives one lazily created instance whose getters read the context, server option, language,
 * estate and owner flag afresh on each call from the app configuration and MMKVHelper. Nothing is
 * cached, so callers see the latest saved values.
 */
package com.welbelia.utils.thirdParty.other;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 推送設置和登出接口的模塊設定. 不需要初始化: 每次都從應用配置和已保存的設定中讀取.
 */
public class OtherModule {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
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
