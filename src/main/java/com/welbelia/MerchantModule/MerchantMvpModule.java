/*
 * Holds the process-wide merchant settings: context, merchant and back-end server options, estate,
 * user, language, take-out flag, request-argument type and app merchant id. getInstance lazily
 * creates the single holder. init overwrites all of these and also the static list title. The
 * container view and the analytics view are set separately, and init leaves them as they are.
 * Getters return null, false or 0 until init runs.
 */
package com.welbelia.MerchantModule;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;
import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 商户的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class MerchantMvpModule {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile MerchantMvpModule sMerchantMvpModule;

    private Context mContext;
    private ServerOption mMerchantServerOption;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private UserInterface mUser;
    private Locale mLanguageMode;
    private boolean mIsTakeOut;
    private int mHttpRequestableArgsType;
    private String mAppMerchantId;
    private MerchantContainerAppView mContainerAppView;

    public static MerchantMvpModule getInstance() {
        if (sMerchantMvpModule == null) {
            synchronized (MerchantMvpModule.class) {
                if (sMerchantMvpModule == null) {
                    sMerchantMvpModule = new MerchantMvpModule();
                }
            }
        }
        return sMerchantMvpModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption merchantServerOption, ServerOption bgServerOption, AppMerchantEstateInterface estate, UserInterface user, Locale languageMode, String merchantModuleTitle, boolean isTakeOut, int httpRequestableArgsType, String appMerchantId) {
        mContext = context;
        mMerchantServerOption = merchantServerOption;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mUser = user;
        mLanguageMode = languageMode;
        // The title goes into a static field, so it is shared across the process and can be read
        // through getMerchantModuleTitle without an instance.
        sMerchantModuleTitle = merchantModuleTitle;
        mIsTakeOut = isTakeOut;
        mHttpRequestableArgsType = httpRequestableArgsType;
        mAppMerchantId = appMerchantId;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getMerchantServerOption() {
        return mMerchantServerOption;
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }

    public UserInterface getUserLoginBean() {
        return mUser;
    }

    public boolean isTakeOut() {
        return mIsTakeOut;
    }

    public int getHttpRequestableArgsType() {
        return mHttpRequestableArgsType;
    }

    public String getmAppMerchantId() {
        return mAppMerchantId;
    }

    private static String sMerchantModuleTitle;
    /**
     * Held weakly so that this holder does not keep the analytics view alive.
     */
    private static WeakReference<GoogleAnalyticsView> sGoogleAnalyticsView;

    /**
     * @return 简体 3，繁体 2，英文 1
     */
    public int getLanguageType() {
        // Reads the mode last given to init, so the value changes only when init runs again.
        return SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, 3, 2, 1);
    }

    /**
     * @param containerAppView 打开推广链接的容器 App；为 null 时商户页自己打开网页
     */
    public void setContainerAppView(MerchantContainerAppView containerAppView) {
        // init does not touch this field, so the view stays in place across later init calls until
        // it is replaced here.
        mContainerAppView = containerAppView;
    }

    public MerchantContainerAppView getContainerAppView() {
        return mContainerAppView;
    }

    /**
     * @return 商户列表的标题；为空时用默认标题
     */
    public static String getMerchantModuleTitle() {
        return sMerchantModuleTitle;
    }

    public static void setGoogleAnalyticsView(GoogleAnalyticsView googleAnalyticsView) {
        // Passing null stores an empty reference, so the getter then returns null.
        sGoogleAnalyticsView = new WeakReference<>(googleAnalyticsView);
    }

    public static GoogleAnalyticsView getGoogleAnalyticsView() {
        // Null when nothing was ever set or when the referenced view has been garbage-collected.
        return sGoogleAnalyticsView == null ? null : sGoogleAnalyticsView.get();
    }
}
