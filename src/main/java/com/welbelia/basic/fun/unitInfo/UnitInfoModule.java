/*
 * Process-wide settings for the unit info feature: init stores the context, server option, estate
 * and owner-side flag, and the data model reads them back through getInstance. The getters return
 * null until init has run, so init must come before any unit info request. changeLanguageMode
 * clears every unit info cache so that data fetched in the old language is dropped.
 */
package com.welbelia.basic.fun.unitInfo;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class UnitInfoModule
{
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static UnitInfoModule sUnitInfoModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;
    private Locale mLanguageMode;

    public void init(Context context, ServerOption serverOption, Locale languageMode, EstateInterface estate, boolean isOwnerSide)
    {
        mContext = context;
        mBgServerOption = serverOption;
        mEstate = estate;
        mLanguageMode = languageMode;
        mIsOwnerSide = isOwnerSide;
    }

    public void changeLanguageMode(Locale newLanguageMode)
    {
        mLanguageMode = newLanguageMode;

        // Cached data was fetched in the old language, so all of it is thrown away.
        UnitInfoDataManager.destroyAllCache();
    }

    public static UnitInfoModule getInstance()
    {
        // 此处的check是为了避免每次都执行synchronized的处理，因为那样将非常影响性能。
        if (sUnitInfoModule == null)
        {
            synchronized (UnitInfoModule.class)
            {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (sUnitInfoModule == null)
                {
                    sUnitInfoModule = new UnitInfoModule();
                }
            }
        }

        return sUnitInfoModule;
    }

    public Context getContext()
    {
        return mContext;
    }

    public ServerOption getBgServerOption()
    {
        return mBgServerOption;
    }

    public Locale getLanguageMode()
    {
        // The language comes from the app-wide BaseAppConfiguration, not from the value stored by
        // init or changeLanguageMode.
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate()
    {
        return mEstate;
    }

    public boolean isOwnerSide()
    {
        return mIsOwnerSide;
    }
}
