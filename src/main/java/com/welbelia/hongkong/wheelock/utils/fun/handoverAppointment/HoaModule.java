/*
 * Process-wide holder for the handover appointment module's settings. getInstance lazily creates
 * the single instance, init stores the context, server option, estate and side, and the getters
 * read these values for the data classes.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 收楼预约的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class HoaModule {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HoaModule sHoaModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static HoaModule getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads from each creating one.
        if (sHoaModule == null) {
            synchronized (HoaModule.class) {
                if (sHoaModule == null) {
                    sHoaModule = new HoaModule();
                }
            }
        }
        return sHoaModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isOwnerSide) {
        // Each call replaces all four values, even when the new values are null.
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getServerOption() {
        return mBgServerOption;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }

    public String getAppEstateId() {
        // Requires init first; before that mEstate is null and this call throws
        // NullPointerException.
        return mEstate.getAppEstateId();
    }

    public String getDeviceInfo() {
        return SysRes.getDeviceInfo(mContext);
    }

    /**
     * 语言取自 App 的设定
     */
    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    /**
     * @return 简体 3，繁体 2，英文 1
     */
    public int getLanguageId() {
        return SysRes.chooseContentAccordingToLanguageMode(getLanguageMode(), 3, 2, 1);
    }
}
