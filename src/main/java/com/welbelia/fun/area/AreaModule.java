/*
 * Keeps, in one process-wide instance, the context, request options, estate settings and
 * owner-side flag that the area feature reads. init must run before the getters return anything
 * but null or false. The language is not stored here but read from the shared app configuration on
 * each call.
 */
package com.welbelia.fun.area;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.fun.area.model.AreaDataManager;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 区域模块参数管理
 */
public class AreaModule {

    private static AreaModule sAreaModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private boolean mIsOwnerSide;
    private EstateInterface mEstate;

    /**
     * 获取 AreaModule 单例
     */
    public static AreaModule getInstance() {
        // Double-checked lazy creation: the lock is taken only while no instance exists yet.
        if (sAreaModule == null) {
            synchronized (AreaModule.class) {
                if (sAreaModule == null) {
                    sAreaModule = new AreaModule();
                }
            }
        }
        return sAreaModule;
    }

    /**
     * 初始化模块参数，isOwnerSide[是否为业主端]
     */
    public void init(Context context, ServerOption serverOption, EstateInterface estate, boolean isOwnerSide) {
        this.mContext = context;
        this.mBgServerOption = serverOption;
        this.mEstate = estate;
        this.mIsOwnerSide = isOwnerSide;
    }

    /**
     * 更新参数配置类
     */
    public void setEstate(EstateInterface estate) {
        this.mEstate = estate;
    }

    /**
     * 更新楼盘id
     */
    public AreaModule setEstateCode(String estateCode) {
        // Changes in place the estate object given to init or setEstate, so one must be set first;
        // returns this for chaining.
        mEstate.setEstateCode(estateCode);
        return this;
    }

    /**
     * 功能描述:销毁所有缓存
     */
    public void destroyAllCache() {
        // Delegates to the data manager; no field of this class changes.
        AreaDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 基础数据请求公共参数配置
     */
    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * 获取常量：语言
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
