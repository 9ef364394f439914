/*
 * Holds one process-wide set of settings for the necessity pages, created lazily by getInstance.
 * init overwrites every field at once, and later setters change single values, such as the
 * container id that NecessityActivity sets. Pages and request classes read the values through the
 * getters each time they need them, so a later init or setter affects the next load. After
 * destroyInstance, the next getInstance starts with every field empty: null, false or 0.
 */
package com.welbelia.NecessityModule;

import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.utils.serverrequest.ServerOption;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Locale;

/**
 * 生活必备模块的设置：由最近一次建立的 {@link LifeModule} 写入，各页面读取
 */
public class NecessityConfiguration {
    /**
     * Read and written under the class lock in both getInstance and destroyInstance.
     */
    private static NecessityConfiguration sInstance;

    private NecessityUiFactory mNecessityUiFactory;
    private ServerOption mServerOption;
    private boolean mIfDebug;
    private Estate mEstate;
    private DisplayImageOptions mDisplayImageOptions;
    private int mContainerResID;
    private Locale mCurrentLanguageMode;
    private OnModuleFragmentListener mOnModuleFragmentListener;

    /**
     * Static synchronized, so it locks the class object, the same lock destroyInstance takes, and
     * creation and clearing cannot interleave.
     */
    public static synchronized NecessityConfiguration getInstance() {
        if (sInstance == null) {
            sInstance = new NecessityConfiguration();
        }
        return sInstance;
    }

    public void init(NecessityUiFactory necessityUiFactory, ServerOption serverOption, boolean ifDebug, Estate estate,
                     DisplayImageOptions displayImageOptions, int containerResID, Locale currentLanguageMode,
                     OnModuleFragmentListener onModuleFragmentListener) {
        mNecessityUiFactory = necessityUiFactory;
        mServerOption = serverOption;
        mIfDebug = ifDebug;
        mEstate = estate;
        mDisplayImageOptions = displayImageOptions;
        mContainerResID = containerResID;
        mCurrentLanguageMode = currentLanguageMode;
        mOnModuleFragmentListener = onModuleFragmentListener;
    }

    /**
     * 清除设置（模块销毁时）
     */
    public void destroyInstance() {
        // Only the static reference is cleared; callers that still hold the old object keep its
        // values.
        synchronized (NecessityConfiguration.class) {
            sInstance = null;
        }
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public Estate getEstate() {
        return mEstate;
    }

    public int getContainerResID() {
        return mContainerResID;
    }

    public void setContainerResID(int containerResID) {
        mContainerResID = containerResID;
    }

    public Locale getCurrentLanguageMode() {
        return mCurrentLanguageMode;
    }

    public void setCurrentLanguageMode(Locale currentLanguageMode) {
        mCurrentLanguageMode = currentLanguageMode;
    }

    public OnModuleFragmentListener getOnModuleFragmentListener() {
        return mOnModuleFragmentListener;
    }

    public void setOnModuleFragmentListener(OnModuleFragmentListener onModuleFragmentListener) {
        mOnModuleFragmentListener = onModuleFragmentListener;
    }
}
