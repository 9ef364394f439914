/*
 * Process-wide holder for the defect module's context, background server option and locale,
 * reached through a lazily created singleton. init must run first, because until then getContext
 * and getBgServerOption return null. Changing the language also clears every PreDefectDataManager
 * cache.
 */
package com.welbelia.fun.handoverv2.defect;

import android.content.Context;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class PreDefectModule {
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private static PreDefectModule sPreDefectModule;

    public void init(Context context,
                     ServerOption bgServerOption, Locale languageMode) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        PreDefectDataManager.destroyAllCache();
    }

    /**
     * Double-checked locking creates the one instance on first use; every later call returns that
     * same object.
     */
    public static PreDefectModule getInstance() {
        if (sPreDefectModule == null) {
            synchronized (PreDefectModule.class) {
                if (sPreDefectModule == null) {
                    sPreDefectModule = new PreDefectModule();
                }
            }
        }
        return sPreDefectModule;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * Returns the app-wide locale from BaseAppConfiguration; the locale stored by init and
     * changeLanguageMode is not read here.
     */
    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

}
