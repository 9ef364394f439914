/*
 * Holds the process-wide feedback settings in one lazily created singleton. init stores the
 * context, server option, locale, estate and owner-side flag, and each call overwrites all five.
 * FeedbackDataManager and the request builders in MalfunctionServerInterface read them back
 * through the getters, so init must run before any feedback request is built; until then the
 * getters return null. The two static switches always report that second- and third-level
 * categories are shown.
 */
package com.welbelia.fun.feedback;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 意见反馈的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class FeedbackModule {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile FeedbackModule sFeedbackModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static FeedbackModule getInstance() {
        if (sFeedbackModule == null) {
            synchronized (FeedbackModule.class) {
                // The outer check skips the lock once the instance exists; this inner check stops
                // two threads that both passed the outer check from creating two instances.
                if (sFeedbackModule == null) {
                    sFeedbackModule = new FeedbackModule();
                }
            }
        }
        return sFeedbackModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode, AppMerchantEstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    /**
     * 反馈表单是否显示第二级类别
     */
    public static boolean ifShowSecondClass() {
        return true;
    }

    /**
     * 反馈表单是否显示第三级类别
     */
    public static boolean ifShowThirdClass() {
        return true;
    }
}
