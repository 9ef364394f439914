/*
 * Process-wide settings for the personal-center feature: the container calls init to store the
 * server option, merchant id, estate, callback and release flag, and request code reads them back
 * through the lazily created singleton. Only getBgServerOption checks for init and throws; the
 * other getters return null or defaults until init runs. The context is held weakly, so getContext
 * can return null once it is collected, and language is not stored here but read from the app
 * configuration on each call.
 */
package com.welbelia.basic;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 个人中心（登录、用户信息）的配置：后台 ServerOption、小区、语言与取得/保存登录用户的回调。
 * 须先调用 init。
 */
public class HkUtilsModule {

    /**
     * Message for the IllegalStateException that getBgServerOption throws before init.
     */
    public static final String NEED_INIT = "需要先调用 com.welbelia.basic.HkUtilsModule#init() 方法进行初始化";

    /*语言id*/
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;

    /*客户端类型*/
    public static final int ANDROID_CLIENT = 2;

    /**
     * volatile makes the double-checked creation in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile HkUtilsModule sHkUtilsModule;

    private WeakReference<Context> mContextWeakReference;
    /**
     * Defaults to the Android client type and is set back to it on every init.
     */
    private long mClientType = ANDROID_CLIENT;
    private String mAppMerchantId;
    private ServerOption mBgServerOption;
    private EstateInterface mEstate;
    private PcHKCallBack mPcHKCallBack;
    private boolean mRelease;

    public static HkUtilsModule getInstance() {
        if (sHkUtilsModule == null) {
            synchronized (HkUtilsModule.class) {
                if (sHkUtilsModule == null) {
                    sHkUtilsModule = new HkUtilsModule();
                }
            }
        }
        return sHkUtilsModule;
    }

    /**
     * 每次调用都覆盖全部设置（登出、切换小区后容器会再次调用）
     */
    public HkUtilsModule init(Context context, ServerOption serverOption, String appMerchantId, EstateInterface estate,
                              Locale locale, PcHKCallBack pcHKCallBack, boolean release) {
        // Held weakly so this long-lived singleton does not keep the passed context alive.
        mContextWeakReference = new WeakReference<>(context);
        mBgServerOption = serverOption;
        mAppMerchantId = appMerchantId;
        mEstate = estate;
        mClientType = ANDROID_CLIENT;
        mPcHKCallBack = pcHKCallBack;
        mRelease = release;
        return this;
    }

    public Context getContext() {
        return mContextWeakReference == null ? null : mContextWeakReference.get();
    }

    public ServerOption getBgServerOption() {
        if (mBgServerOption == null) {
            throw new IllegalStateException(NEED_INIT);
        }
        return mBgServerOption;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public long getClientType() {
        return mClientType;
    }

    /**
     * 语言取自 App 的设定，不保存在本模块
     */
    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    /**
     * @return 简体 3，繁体 2，英文 1
     */
    public int getLanguageType() {
        // Passes the three ids in simplified, traditional, English order; a simplified-Chinese
        // locale therefore yields 3.
        return SysRes.chooseContentAccordingToLanguageMode(getLanguageMode(),
                LANGUAGE_ID_SIMPLE_CHI,
                LANGUAGE_ID_TRADITIONAL_CHI,
                LANGUAGE_ID_ENGLISH);
    }

    public PcHKCallBack getPcHKCallBack() {
        return mPcHKCallBack;
    }

    public String getAppMerchantId() {
        return mAppMerchantId;
    }

    public boolean isRelease() {
        return mRelease;
    }

    /**
     * 由容器 App 提供：取得当前登录用户（未登录抛出 UserNotLoginException），保存后台返回的用户 JSON
     */
    public interface PcHKCallBack {

        UserHK getUserHK() throws UserNotLoginException;

        void setUserJsonStr(String userJsonStr);
    }
}
