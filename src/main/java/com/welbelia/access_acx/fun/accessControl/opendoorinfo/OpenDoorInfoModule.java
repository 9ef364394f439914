/*
 * Process-wide holder of the context, background server option, estate and owner-side flag that
 * the open-door data layer reads when it builds requests. init fills these in one call, and
 * setEstate and setEstateId4Old change parts of them later. Until init runs the getters return
 * null or false. getBgServerOption prefers an option kept in MMKV over the one passed to init, so
 * a globally stored option overrides the local one without re-initialising.
 */
package com.welbelia.access_acx.fun.accessControl.opendoorinfo;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.access_acx.fun.accessControl.opendoorinfo.model.OpenDoorInfoDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class OpenDoorInfoModule {
    private static OpenDoorInfoModule sOpenDoorInfoModule = null;

    /**
     * Lazily creates the single shared instance on first use; later calls return the same object.
     */
    public static OpenDoorInfoModule getInstance() {
        if (sOpenDoorInfoModule == null) {
            synchronized (OpenDoorInfoModule.class) {
                if (sOpenDoorInfoModule == null) {
                    sOpenDoorInfoModule = new OpenDoorInfoModule();
                }
            }
        }
        return sOpenDoorInfoModule;
    }

    private Context mContext;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private String mEstateId4Old;
    private boolean mIsOwnerSide;

    /**
     * Does not touch mEstateId4Old; only setEstateId4Old sets it, so it stays null until that
     * setter is called.
     */
    public void init(Context context, ServerOption bgServerOption, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public void setEstate(EstateInterface estate) {
        mEstate = estate;
    }

    public void destroyAllCache() {
        OpenDoorInfoDataManager.destroyAllCache();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * MMKV is consulted on every call, so an option stored there after init still takes effect;
     * the init value is only the fallback when MMKV holds none.
     */
    public ServerOption getBgServerOption() {
        //如果global中有 bg请求信息 则优先全局的请求参数
        if(MMKVHelper.getBgServerOption()!=null){
            return MMKVHelper.getBgServerOption();
        }else{
            return mBgServerOption;
        }
    }

    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }

    public void setEstateId4Old(String estateId4Old) {
        mEstateId4Old = estateId4Old;
    }

    public String getEstateId4Old() {
        return mEstateId4Old;
    }

}
