/*
 * Process-wide singleton that holds the settings the work tray issue feature reads: context,
 * background server option, estate, locale and owner-side flag. Every field stays null or false
 * until init runs, so init must come before the getters are useful. init also passes the same
 * values to SubjectModule, so both singletons hold the same configuration. changeLanguageMode
 * stores the new locale, clears the work tray data cache and forwards the locale to SubjectModule
 * in one call.
 */
package com.welbelia.fun.handover.workTrayIssue;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.handover.workTrayIssue.subject.SubjectModule;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class WorkTrayIssueModule {

    private static WorkTrayIssueModule sWorkTrayIssueModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from each creating one.
     */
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

    public void init(Context context,
                     ServerOption bgServerOption,
                     EstateInterface estate,
                     Locale languageMode,
                     boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;

        SubjectModule.getInstance().init(context, bgServerOption, languageMode,estate,isOwnerSide);
    }

    public void changeLanguageMode(Locale languageMode){
        mLanguageMode=languageMode;
        // Work tray data cached before this point may hold text for the old locale, so it is
        // dropped before the subject module switches too.
        WorkTrayDataManager.destroyAllCache();

        SubjectModule.getInstance().changeLanguageMode(languageMode);
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * Answers from the app-wide configuration, not from mLanguageMode, so the locale stored by
     * init or changeLanguageMode is not what is returned here.
     */
    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
