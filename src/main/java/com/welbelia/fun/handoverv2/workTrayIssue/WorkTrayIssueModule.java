/*
 * Holds the shared setup for the work-tray issue feature in a lazily created singleton. init
 * stores the context, background server options, estate, locale and owner-side flag, then hands
 * the same values to SubjectModule. changeLanguageMode clears the work-tray caches before passing
 * the new locale on. Other classes read the stored values back through the getters, which give
 * null or false until init has run.
 */
package com.welbelia.fun.handoverv2.workTrayIssue;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.SubjectModule;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class WorkTrayIssueModule {

    /**
     * Created on the first getInstance call and then reused by every later caller.
     */
    private static WorkTrayIssueModule sWorkTrayIssueModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * 模塊初始化
     */
    public void init(Context context, ServerOption serverOption, EstateInterface estate, Locale locale,boolean isOwnerSide){
        mContext = context;
        mBgServerOption = serverOption;
        mEstate = estate;
        this.mLanguageMode = locale;
        mIsOwnerSide = isOwnerSide;
        // SubjectModule.init takes the locale before the estate, so the argument order differs
        // from this method's.
        SubjectModule.getInstance().init(context, serverOption, locale, estate,isOwnerSide);
    }

    /**
     * 更換語言模式
     * @param languageMode 新語言模式
     */
    public void changeLanguageMode(Locale languageMode){
        this.mLanguageMode = languageMode;
        // Cached work-tray data was fetched under the old locale, so it is dropped before the
        // subject module is switched too.
        WorkTrayDataManager.destroyAllCache();
        SubjectModule.getInstance().changeLanguageMode(languageMode);
    }

    public static WorkTrayIssueModule getInstance() {
        // 二次检验的单例模式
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
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        // Reads the app-wide setting from BaseAppConfiguration, so the locale given to init or
        // changeLanguageMode is not what callers get here.
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
