/*
 * Gives the pay view code one shared access point for the app context, an HTTPS server option for
 * the shop background service based on the stored build type, the stored language and the merchant
 * estate. Each value is read again from BaseAppConfiguration or MMKVHelper on every call. The
 * PayViewApp host must be registered through setPayViewApp before getPayViewApp is used.
 */
package com.welbelia.fun.PayView.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.PayView.PayViewApp;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PayViewModule {

    private static PayViewModule sPayViewModule;
    private WeakReference<PayViewApp> mPayViewApp;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static PayViewModule getInstance() {
        if (sPayViewModule == null) {
            synchronized (PayViewModule.class) {
                if (sPayViewModule == null) {
                    sPayViewModule = new PayViewModule();
                }
            }
        }
        return sPayViewModule;

    }

    public Context getContext(){
        return BaseAppConfiguration.getContext();
    }

    public ServerOption getBgServerOption() {
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
    }



    public Locale getLanguageMode() {
        return MMKVHelper.getCurrentLanguage();
    }

    public AppMerchantEstateInterface getEstate() {
        return MMKVHelper.getAppMerchantEstate();
    }

    public void destroyAllCache(){

    }

    /**
     * Throws if setPayViewApp was never called; after registration it can still return null once
     * the weakly held app has been garbage collected.
     */
    public PayViewApp getPayViewApp(){
        if(mPayViewApp == null)
            throw new RuntimeException("\u8acb\u5148\u5728AppApplication\u4e2d\u8abf\u7528ECommerce.getInstance()\n" +
                    "                .setEcommerceContainerApp(this)\u9032\u884c\u521d\u59cb\u5316");
        return this.mPayViewApp.get();
    }

    public void setPayViewApp(PayViewApp ecommerceContainerApp){
        // Held through a WeakReference so this long-lived singleton does not keep the app object
        // reachable.
        this.mPayViewApp = new WeakReference<>(ecommerceContainerApp);
    }

}
