/*
 * Lazily created singleton holding the context, background server option, estate and release flag
 * for the access-control code. init overwrites all four together. Until the first init, the
 * getters return null or false.
 */
package com.welbelia.access_acx.fun.accessControl;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * 门禁的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class AccessControlModule {

    private static volatile AccessControlModule sAccessControlModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsRelease;

    /**
     * Double-checked locking: the outer check avoids the lock after creation, the inner one
     * prevents two instances when threads race on the first call.
     */
    public static AccessControlModule getInstance() {
        if (sAccessControlModule == null) {
            synchronized (AccessControlModule.class) {
                if (sAccessControlModule == null) {
                    sAccessControlModule = new AccessControlModule();
                }
            }
        }
        return sAccessControlModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isRelease) {
        // Every field is replaced even when the argument is null, so a later init with a null
        // estate clears the earlier one rather than keeping it.
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsRelease = isRelease;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }

    public boolean isRelease() {
        return mIsRelease;
    }

    public static final String TAG = "AccessControlModule";
}
