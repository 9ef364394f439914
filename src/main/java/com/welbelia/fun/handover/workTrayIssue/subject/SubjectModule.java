/*
 * Singleton that holds the context, background server option, locale, estate and owner-side flag
 * that the subject data model reads when it builds requests. WorkTrayIssueModule.init fills it
 * with the same values it stores itself. changeLanguageMode stores the new locale and clears the
 * subject data cache in one step.
 */
package com.welbelia.fun.handover.workTrayIssue.subject;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class SubjectModule {

    private static SubjectModule sSubjectModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static SubjectModule getInstance() {
        if (sSubjectModule == null) {
            synchronized (SubjectModule.class) {
                if (sSubjectModule == null) {
                    sSubjectModule = new SubjectModule();
                }
            }
        }
        return sSubjectModule;
    }

    /**
     * Parameter order differs from WorkTrayIssueModule.init: here the locale comes before the
     * estate, so callers must not swap them.
     */
    public void init(Context context,
                     ServerOption bgServerOption,
                     Locale languageMode,
                     EstateInterface estate,
                     boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
    }

    public void changeLanguageMode(Locale languageMode){
        mLanguageMode=languageMode;
        SubjectDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * Like WorkTrayIssueModule, this reads the locale from the app-wide configuration instead of
     * mLanguageMode.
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
