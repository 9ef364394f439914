/*
 * Gives the ad-list code one access point to app-wide state. It returns the application context,
 * the background server option for the current build type, the saved language, the merchant estate
 * and the owner-side flag, and reads each one fresh from MMKVHelper or BaseAppConfiguration on
 * every call. It also holds the host view app, which must be registered through setECardViewApp
 * before getECardViewApp is called.
 */
package com.welbelia.fun.ecard.LimitBuyAdList.other;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ECardLimitModule {

    private static ECardLimitModule sECardLimitModule;

    public static ECardLimitModule getInstance() {
        if (sECardLimitModule == null) {
            synchronized (ECardLimitModule.class) {
                if (sECardLimitModule == null) {
                    sECardLimitModule = new ECardLimitModule();
                }
            }
        }
        return sECardLimitModule;
    }

    public void destroyAllCache() {

    }

    public Context getContext() {
        return BaseAppConfiguration.getContext();
    }

    /**
     * A new server option is built on each call, so it always follows the build type stored at
     * that moment.
     */
    public ServerOption getBgServerOption() {
        return ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
    }

    public Locale getLanguageMode() {
        return (MMKVHelper.getCurrentLanguage());
    }

    public AppMerchantEstateInterface getEstate() {
        return MMKVHelper.getAppMerchantEstate();
    }

    public boolean isOwnerSide() {
        return MMKVHelper.getIsOwnerSide();
    }

    /**
     * Held weakly, so get() returns null once the registered app has been garbage-collected.
     */
    private WeakReference<ECardViewApp> mPayViewApp;

    public ECardViewApp getECardViewApp() {
        if (mPayViewApp == null) {
            // Thrown only when no app was ever registered, not when a registered app has since
            // been collected.
            throw new RuntimeException("請先在AppApplication中調用ECommerce.getInstance()\n" +
                    "                .setEcommerceContainerApp(this)進行初始化");
        }
        return mPayViewApp.get();
    }

    public void setECardViewApp(ECardViewApp app) {
        mPayViewApp = new WeakReference<>(app);
    }

}
