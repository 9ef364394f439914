/*
 * Holds the prepay flow's context, backend ServerOption, estate, owner-side flag and release flag
 * in one lazily created instance. init replaces all five together each time the host calls it.
 */
package com.welbelia.pay.prisalia.sicprepay;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * 预付（Prisalia 收银台）的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class SicPrePayModule {

    /**
     * volatile so that the unlocked first check in getInstance never sees a partly built instance.
     */
    private static volatile SicPrePayModule sSicPrePayModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;
    private boolean mIsRelease;

    public static SicPrePayModule getInstance() {
        if (sSicPrePayModule == null) {
            synchronized (SicPrePayModule.class) {
                // This second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (sSicPrePayModule == null) {
                    sSicPrePayModule = new SicPrePayModule();
                }
            }
        }
        return sSicPrePayModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isOwnerSide, boolean isRelease) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
        mIsRelease = isRelease;
    }
}
