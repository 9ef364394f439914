/*
 * Gives the lease-object code one shared, lazily created instance. Through it callers reach the
 * application Context and the values read from MMKVHelper: background server option, current
 * language Locale, merchant estate and owner-side flag. It can also clear every
 * LeaseObjDataManager cache, and it keeps no state of its own beyond the instance.
 */
package com.welbelia.fun.lease.leaseobj;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.lease.leaseobj.model.LeaseObjDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LeaseObjModule {

    private static  LeaseObjModule sLeaseObjModule;

    public static LeaseObjModule getInstance() {
        if (sLeaseObjModule == null) {
            synchronized (LeaseObjModule.class) {
                // Checked again under the class lock so two threads that both passed the first
                // null test still create only one instance.
                if (sLeaseObjModule == null) {
                    sLeaseObjModule = new LeaseObjModule();
                }
            }
        }
        return sLeaseObjModule;
    }

    public void destroyAllCache(){
        LeaseObjDataManager.destroyAllCache();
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
