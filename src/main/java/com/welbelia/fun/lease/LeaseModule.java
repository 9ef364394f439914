/*
 * Lazily created singleton that gives the lease module the app context, server option, language,
 * estate and owner-side flag. Each getter reads the current value from BaseAppConfiguration or
 * MMKVHelper on every call, so the module itself holds no state, and init does nothing.
 */
package com.welbelia.fun.lease;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.leaseinfo.model.LeaseInfoDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 描述：租赁信息模块管理工具类
 */

public class LeaseModule {

    private static LeaseModule sLeaseInfoModule;

    public static LeaseModule getInstance() {
        // Double-checked: the lock is taken only while the instance is still null.
        if (sLeaseInfoModule == null) {
            synchronized (LeaseModule.class) {
                if (sLeaseInfoModule == null) {
                    sLeaseInfoModule = new LeaseModule();
                }
            }
        }
        return sLeaseInfoModule;
    }


    /**
     * 模块初始化（当前无需任何操作）
     */
    public void init(Context context, ServerOption serverOption, EstateInterface estateInterface, boolean isOwnerSide) {
    }


    /**
     * 销毁所有缓存的数据
     */
    public void destroyAllCache() {
        // Delegates to LeaseInfoDataManager, which owns the cached lease data.
        LeaseInfoDataManager.destroyAllCache();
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
    /**
     * 当前登录用户所管理的物业
     *
     * @return
     */
    public EstateInterface getEstate() {
        return MMKVHelper.getAppMerchantEstate();
    }


    /**
     * 物业/商家
     *
     * @return
     */
    public boolean isOwnerSide() {
        return MMKVHelper.getIsOwnerSide();
    }

    public boolean is4MtrPlatform() {
        // Compares the stored estate's merchant id against a fixed id. Because the literal comes
        // first, a null id gives false instead of throwing.
        return "480ABC57117D96CF".equals(MMKVHelper.getAppMerchantEstate().getAppMerchantId());
    }


}
