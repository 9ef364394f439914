/*
 * Holds the shared settings of the pre-handover point feature in one lazily created instance: app
 * context, background server option, estate and owner-side flag. The data model reads context and
 * server option from here, so init must run before any request; until then getters return null or
 * false. The language is read from the app configuration on each call.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class PrehandoverPointModule {

    private static PrehandoverPointModule sPrehandoverPointModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;


    public static PrehandoverPointModule getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (sPrehandoverPointModule == null) {
            synchronized (PrehandoverPointModule.class) {
                if (sPrehandoverPointModule == null) {
                    sPrehandoverPointModule = new PrehandoverPointModule();
                }
            }
        }
        return sPrehandoverPointModule;
    }

    public void init(Context context, ServerOption bgServerOption, EstateInterface estate, boolean isOwnerSide) {
        this.mContext = context;
        this.mBgServerOption = bgServerOption;
        this.mEstate = estate;
        this.mIsOwnerSide = isOwnerSide;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public void destroyAllCache() {
        PrehandoverPointDataManager.destroyAllCache();
    }


}
