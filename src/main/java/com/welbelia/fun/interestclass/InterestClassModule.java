package com.welbelia.fun.interestclass;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * 兴趣班的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class InterestClassModule {

    private static volatile InterestClassModule sInterestClassModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;
    private boolean mIsRelease;
    private boolean mMultiProperty;

    public static InterestClassModule getInstance() {
        if (sInterestClassModule == null) {
            synchronized (InterestClassModule.class) {
                if (sInterestClassModule == null) {
                    sInterestClassModule = new InterestClassModule();
                }
            }
        }
        return sInterestClassModule;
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

    /**
     * 报名时是否可选多个物业
     */
    public void setMultiProperty(boolean multiProperty) {
        mMultiProperty = multiProperty;
    }

    public boolean isMultiProperty() {
        return mMultiProperty;
    }

    /**
     * 报名声明是否须签名：住户端（业主端）报名时由报名人签名
     */
    public boolean isSignatureOpen() {
        return mIsOwnerSide;
    }
}
