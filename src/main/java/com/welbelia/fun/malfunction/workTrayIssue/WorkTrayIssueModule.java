/*
 * Process-wide singleton that gives the WorkTray and WorkIssue code its context, server option,
 * language, estate and side. It holds no settings of its own. Each getter asks MalfunctionModule
 * afresh, so changes there are seen at once.
 */
package com.welbelia.fun.malfunction.workTrayIssue;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 报修的事项分类与位置（WorkTray/WorkIssue）：与报修共用后台、小区、语言与住户/职员端的设置（取自 MalfunctionModule）
 */
public class WorkTrayIssueModule {

    private static volatile WorkTrayIssueModule sWorkTrayIssueModule;

    public static WorkTrayIssueModule getInstance() {
        // Uses double-checked locking. The volatile field makes the instance built inside the lock
        // visible to threads that read it without locking.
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
        return MalfunctionModule.getInstance().getContext();
    }

    public ServerOption getBgServerOption() {
        return MalfunctionModule.getInstance().getBgServerOption();
    }

    public Locale getLanguageMode() {
        return MalfunctionModule.getInstance().getLanguageMode();
    }

    public AppMerchantEstateInterface getEstate() {
        return MalfunctionModule.getInstance().getEstate();
    }

    public boolean isOwnerSide() {
        return MalfunctionModule.getInstance().isOwnerSide();
    }
}
