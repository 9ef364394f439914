/*
 * Holds the follow-up list module's configuration in a lazily created singleton. init writes the
 * context, server option, estate and owner/staff side, and the request and data classes read them
 * back. Each init call overwrites the stored values; before the first call those getters return
 * null or false.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.serverrequest.ServerOption;
import java.util.Locale;

/**
 * 执修跟进的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class FulModule {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile FulModule sFulModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;

    public static FulModule getInstance() {
        if (sFulModule == null) {
            synchronized (FulModule.class) {
                if (sFulModule == null) {
                    sFulModule = new FulModule();
                }
            }
        }
        return sFulModule;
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

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isOwnerSide) {
        // This overload leaves mLanguageMode at its previous value.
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

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }

    /**
     * 语言取自 App 的设定（两个 init 中只有一个带语言，故不保存）
     */
    public Locale getLanguageMode() {
        // Reads the app-wide language on each call, so a language change takes effect without
        // another init.
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }
}
