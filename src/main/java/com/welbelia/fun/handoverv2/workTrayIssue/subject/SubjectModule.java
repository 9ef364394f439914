/*
 * Keeps the settings that the subject part of the work-tray feature needs, in a singleton filled
 * by WorkTrayIssueModule.init. SubjectDataModel reads the context, server options and language
 * from here when it builds requests. changeLanguageMode stores the locale and clears
 * SubjectDataManager's caches.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class SubjectModule {

    private static SubjectModule sSubjectModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * Checks for null both outside and inside the class lock, so only the first callers pay for
     * synchronisation and concurrent first calls still share one instance.
     */
    public static SubjectModule getInstance() {
        // 二次检验的单例模式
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
     * 模塊初始化
     */
    public void init(Context context, ServerOption serverOption, Locale locale, EstateInterface estate,boolean isOwnerSide){
        mContext = context;
        mBgServerOption = serverOption;
        mEstate = estate;
        mLanguageMode = locale;
        mIsOwnerSide = isOwnerSide;
    }

    /**
     * 更換語言模式
     * @param languageMode 新語言模式
     */
    public void changeLanguageMode(Locale languageMode){
        this.mLanguageMode = languageMode;
        // Drops cached subjects so that later reads are fetched again under the new locale.
        SubjectDataManager.destroyAllCache();

    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        // Returns the app-wide language from BaseAppConfiguration rather than mLanguageMode.
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
