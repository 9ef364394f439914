/*
 * Process-wide holder for the loyalty program's app-page container. The host sets the container
 * once, and pages read it back later.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin;

import com.welbelia.fun.appPage.view.inter.AppPageContainerAppView;

/**
 * 积分计划的配置：打开广告等 App 页面的容器
 */
public class LoyaltyProgramCicCoinModule {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoyaltyProgramCicCoinModule sLoyaltyProgramCicCoinModule;

    /**
     * Null until the host calls setAppPageContainerApp. Callers of the getter must handle null.
     */
    private AppPageContainerAppView mAppPageContainerApp;

    public static LoyaltyProgramCicCoinModule getInstance() {
        if (sLoyaltyProgramCicCoinModule == null) {
            synchronized (LoyaltyProgramCicCoinModule.class) {
                if (sLoyaltyProgramCicCoinModule == null) {
                    sLoyaltyProgramCicCoinModule = new LoyaltyProgramCicCoinModule();
                }
            }
        }
        return sLoyaltyProgramCicCoinModule;
    }

    public void setAppPageContainerApp(AppPageContainerAppView appPageContainerApp) {
        mAppPageContainerApp = appPageContainerApp;
    }

    public AppPageContainerAppView getAppPageContainerApp() {
        return mAppPageContainerApp;
    }
}
