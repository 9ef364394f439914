/*
 * Gives the work tray and issue code a context, server option, locale, estate and side flag by
 * forwarding each call to the FulModule singleton.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 执修事项的类别与状况（WorkTray/WorkIssue）：与执修跟进共用后台、小区、语言与住户/职员端的设置（取自 FulModule）
 */
public class WorkTrayIssueModule {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * first, unlocked check.
     */
    private static volatile WorkTrayIssueModule sWorkTrayIssueModule;

    public static WorkTrayIssueModule getInstance() {
        if (sWorkTrayIssueModule == null) {
            synchronized (WorkTrayIssueModule.class) {
                if (sWorkTrayIssueModule == null) {
                    sWorkTrayIssueModule = new WorkTrayIssueModule();
                }
            }
        }
        return sWorkTrayIssueModule;
    }

    public Context getContext() {
        // Nothing is cached; each getter asks FulModule again, so it returns FulModule's current
        // values.
        return FulModule.getInstance().getContext();
    }

    public ServerOption getBgServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    public Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    public AppMerchantEstateInterface getEstate() {
        return FulModule.getInstance().getEstate();
    }

    public boolean isOwnerSide() {
        return FulModule.getInstance().isOwnerSide();
    }
}
