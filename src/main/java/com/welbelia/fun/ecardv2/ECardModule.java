/*
 * Holds the resident card settings in one lazily created, process-wide instance, from which
 * presenters and request helpers read the context, the background server option and the estate.
 * init must run before any request is built, because callers call getBgServerOption() and use the
 * result without a null check.
 */
package com.welbelia.fun.ecardv2;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * 电子住户证的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class ECardModule {

    private static volatile ECardModule sECardModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static ECardModule getInstance() {
        // Double-checked locking: the volatile field lets other threads see a fully built
        // instance, and the second null check inside the lock stops two threads from each creating
        // one.
        if (sECardModule == null) {
            synchronized (ECardModule.class) {
                if (sECardModule == null) {
                    sECardModule = new ECardModule();
                }
            }
        }
        return sECardModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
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
}
