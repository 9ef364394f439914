/*
 * Gives the lease record code one shared entry point for app-wide values: the context from the app
 * configuration, and the server option, language, estate and owner-side flag read through
 * MMKVHelper. It also offers a way to drop the data manager's caches.
 */
package com.welbelia.fun.lease.leaserecord;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LeaseRecordModule {
    private static LeaseRecordModule sLeaseRecordModule;

    /**
     * The instance is created lazily on the first call, and the re-check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static LeaseRecordModule getInstance() {
        if (sLeaseRecordModule == null) {
            synchronized (LeaseRecordModule.class) {
                if (sLeaseRecordModule == null) {
                    sLeaseRecordModule = new LeaseRecordModule();
                }
            }
        }
        return sLeaseRecordModule;
    }

    public void destroyAllCache() {
        LeaseRecordDataManager.destroyAllCache();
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

    public EstateInterface getEstate() {
        return MMKVHelper.getAppMerchantEstate();
    }

    public boolean isOwnerSide() {
        return MMKVHelper.getIsOwnerSide();
    }
}
