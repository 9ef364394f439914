/*
 * Holds the merchant module's settings in one shared instance that pages read through getInstance.
 * The public constructor sets the estate, user, page factory, shown index and registration Id, and
 * the setters change the rest afterwards.
 */
package com.welbelia.MerchantModule.gui;

import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 商户模块（香港旧版）的设置，由 {@link com.welbelia.MerchantModule.MerchantHkModule.Builder} 建立
 */
public class MerchantConfiguration {

    /**
     * Starts as an object from the private constructor, so getInstance is not null before
     * setInstance is called. Its estate, user and factory are null and the shown index is 0 until
     * a full configuration replaces it.
     */
    private static MerchantConfiguration sConfiguration = new MerchantConfiguration();

    private Estate mEstate;
    private UserInfo mUser;
    private MerchantUiFactory mUiFactory;
    private String mRegistrationID;
    /**
     * Defaults to traditional Chinese until setCurrentLanguageMode is called.
     */
    private Locale mCurrentLanguageMode = Locale.TRADITIONAL_CHINESE;
    private ServerOption mServerOption;
    private DisplayImageOptions mDisplayImageOptions;
    private float mTextSize;
    /**
     * Defaults to true, so the release backend is used unless setIfRelease(false) is called.
     */
    private boolean mIfRelease = true;
    private boolean mLogEnabled;
    private int mShowIndex;
    private OnModuleFragmentListener mOnModuleFragmentListener;

    public static MerchantConfiguration getInstance() {
        return sConfiguration;
    }

    /**
     * Replaces the shared instance for every later getInstance call; callers still holding the old
     * object keep seeing its values.
     */
    public static void setInstance(MerchantConfiguration configuration) {
        sConfiguration = configuration;
    }

    public MerchantConfiguration(Estate estate, UserInfo user, MerchantUiFactory uiFactory, int showIndex, String registrationID) {
        mEstate = estate;
        mUser = user;
        mUiFactory = uiFactory;
        mShowIndex = showIndex;
        mRegistrationID = registrationID;
    }

    /**
     * Used only for the initial shared instance, so every field except the language and release
     * defaults keeps its Java default.
     */
    private MerchantConfiguration() {
    }

    public Estate getEstate() {
        return mEstate;
    }

    public UserInfo getUser() {
        return mUser;
    }

    public MerchantUiFactory getUiFactory() {
        return mUiFactory;
    }

    public String getRegistrationID() {
        return mRegistrationID;
    }

    public Locale getCurrentLanguageMode() {
        return mCurrentLanguageMode;
    }

    public void setCurrentLanguageMode(Locale currentLanguageMode) {
        mCurrentLanguageMode = currentLanguageMode;
    }

    public ServerOption getServerOption() {
        return mServerOption;
    }

    public void setServerOption(ServerOption serverOption) {
        mServerOption = serverOption;
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return mDisplayImageOptions;
    }

    public void setDisplayImageOptions(DisplayImageOptions displayImageOptions) {
        mDisplayImageOptions = displayImageOptions;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    /**
     * @return false 时连测试后台
     */
    public boolean isIfRelease() {
        return mIfRelease;
    }

    public void setIfRelease(boolean ifRelease) {
        mIfRelease = ifRelease;
    }

    public boolean isLogEnabled() {
        return mLogEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        mLogEnabled = logEnabled;
    }

    /**
     * @return 打开商户列表时选中的分类在小区分类中的位置
     */
    public int getShowIndex() {
        return mShowIndex;
    }

    /**
     * MerchantStartActivity compares an incoming index with this value and calls init when they
     * differ.
     */
    public void setShowIndex(int showIndex) {
        mShowIndex = showIndex;
    }

    public OnModuleFragmentListener getOnModuleFragmentListener() {
        return mOnModuleFragmentListener;
    }

    public void setOnModuleFragmentListener(OnModuleFragmentListener onModuleFragmentListener) {
        mOnModuleFragmentListener = onModuleFragmentListener;
    }
}
