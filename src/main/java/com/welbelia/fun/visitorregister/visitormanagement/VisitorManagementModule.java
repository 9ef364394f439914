/*
 * Lazily created singleton that gives the visitor-management code its context, server option,
 * language and estate. It stores none of these itself: each getter reads the current value through
 * BaseAppConfiguration or MMKVHelper when it is called.
 */
package com.welbelia.fun.visitorregister.visitormanagement;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 常用访客（访客管理）的设置，读自全局设置（MMKV）
 */
public class VisitorManagementModule {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile VisitorManagementModule sVisitorManagementModule;

    public static VisitorManagementModule getInstance() {
        if (sVisitorManagementModule == null) {
            synchronized (VisitorManagementModule.class) {
                if (sVisitorManagementModule == null) {
                    sVisitorManagementModule = new VisitorManagementModule();
                }
            }
        }
        return sVisitorManagementModule;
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
}
