/*
 * Holds the settings that the location image feature shares across the process in one lazily
 * created singleton: the Context, the background ServerOption, the business estate object, a
 * locale and an owner-side flag. Callers fill them through init before data code such as
 * LocationImageDataModel reads them back through the getters. Until init runs, the Context,
 * ServerOption and estate getters return null and isOwnerSide returns false.
 */
package com.welbelia.basic.fun.locationImage;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.basic.fun.locationImage.model.LocationImageDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class LocationImageModule {
    private static LocationImageModule sLocationImageModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private boolean mIsOwnerSide;

    /**
     * 模块管理的业务房源实体类
     */
    private EstateInterface mEstate;

    public void init(Context context,
                     ServerOption bgServerOption,
                     Locale languageMode,
                     EstateInterface estate,
                     boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        this.mLanguageMode = languageMode;
        this.mIsOwnerSide = isOwnerSide;
    }

    /**
     * Stores the new locale, then tells LocationImageDataManager to destroy all of its caches, so
     * data loaded under the previous language is not reused.
     */
    public void changeLanguageMode(Locale language) {
        this.mLanguageMode = language;
        LocationImageDataManager.destroyAllCache();
    }

    /**
     * Uses double-checked locking. The outer null check skips the lock once the instance exists.
     * The inner check stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static LocationImageModule getInstance() {
        if (sLocationImageModule == null) {
            synchronized (LocationImageModule.class) {
                if (sLocationImageModule == null) {
                    sLocationImageModule = new LocationImageModule();
                }
            }
        }
        return sLocationImageModule;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * Reads the locale from BaseAppConfiguration, not from the field set by init or
     * changeLanguageMode.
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
