/*
 * Holds the shared setup for floor-plan code: a single lazily created instance stores the context,
 * server option, estate and owner-side flag passed to init, and hands them out through getters.
 * Language mode is not stored but read from the app configuration on each call. Cache clearing is
 * passed on to FloorPlanDataManager.
 */
package com.welbelia.basic.fun.floorplan;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.basic.fun.floorplan.model.FloorPlanDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class FloorPlanModule {
    private static FloorPlanModule sFloorPlanModule;


    /**
     * The null check is repeated inside the lock so that only one instance is created; every later
     * call returns that same object.
     */
    public static FloorPlanModule getInstance() {
        if (sFloorPlanModule == null) {
            synchronized (FloorPlanModule.class) {
                if (sFloorPlanModule == null) {
                    sFloorPlanModule = new FloorPlanModule();
                }
            }
        }
        return sFloorPlanModule;
    }

    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private boolean mIsOwnerSide;

    /**
     * Each call replaces all four values; until it runs, the getters return null or false.
     */
    public void init(Context context, ServerOption option, EstateInterface estate, boolean isOwnerSide){
        this.mContext = context;
        this.mBgServerOption = option;
        this.mEstate = estate;
        this.mIsOwnerSide = isOwnerSide;
    }

    public void destroyAllCache(){
        FloorPlanDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption(){
        return mBgServerOption;
    }

    public Locale getLanguageMode(){
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate(){
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
