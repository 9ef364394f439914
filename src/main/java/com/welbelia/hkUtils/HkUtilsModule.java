/*
 * Process-wide singleton holding configuration for the HK utilities: a weakly held context, two
 * server options, an estate, a merchant id, client type, a release flag and a callback that
 * supplies the logged-in user. init fills all of these in one call and returns the instance for
 * chaining, and the setters override single values afterwards. Only the two server-option getters
 * check for initialization and throw IllegalStateException; the others return whatever is stored.
 * The language type is derived from the shared BaseAppConfiguration locale, not from a stored
 * field.
 */
package com.welbelia.hkUtils;

import android.content.Context;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class HkUtilsModule implements BaseModule {

    /**
     * Message for the IllegalStateException the server-option getters throw before init or a
     * setter has supplied a value.
     */
    public static final String NEED_INIT = "需要先调用 com.welbelia.hkUtils.HkUtilsModule#init() 方法进行初始化";

    /*语言id*/
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;

    /*客户端类型*/
    public static final int ANDROID_CLIENT = 2;

    /**
     * volatile is needed for double-checked locking, so no thread sees a partially constructed
     * instance.
     */
    private static volatile HkUtilsModule sHkUtilsModule;

    /**
     * Held weakly so the module does not keep an Activity alive; getContext can return null once
     * the context is collected.
     */
    private WeakReference<Context> mContextWeakReference;

    private long mClientType;

    private String mAppMerchantId;

    private ServerOption mBgServerOption;

    private EstateInterface mEstate;

    private ServerOption mMerchantServerOption;

    private boolean mRelease;

    private PcHKCallBack mPcHKCallBack;

    /**
     * Defaults to true until setIsUser changes it.
     */
    private boolean isUser = true;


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

    @Override
    public void displayInFragment(final int layoutResId) {

    }

    public HkUtilsModule init(Context context, ServerOption serverOption, String activityId, EstateInterface estate, Locale locale, PcHKCallBack pcHKCallBack, boolean release) {
        mContextWeakReference = new WeakReference<>(context);
        mBgServerOption = serverOption;
        // The merchant option is not taken from the parameters but built from the build type in
        // MMKVHelper, so init overwrites any earlier setMerchantServerOption call.
        mMerchantServerOption = ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
        mEstate = estate;
        // init always resets the client type to ANDROID_CLIENT; call setClientType after init to
        // use another.
        mClientType = ANDROID_CLIENT;
        mPcHKCallBack = pcHKCallBack;
        mRelease = release;
        // The activityId parameter is stored as the merchant id returned by getAppMerchantId.
        mAppMerchantId = activityId;
        return this;
    }

    public HkUtilsModule setBgServerOption(ServerOption bgServerOption) {
        mBgServerOption = bgServerOption;
        return this;
    }

    public long getClientType() {
        return mClientType;
    }

    public HkUtilsModule setClientType(long clientType) {
        mClientType = clientType;
        return this;
    }

    public Context getContext() {
        // Requires init to have run first, since the reference field is null until then.
        return mContextWeakReference.get();
    }

    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    /**
     * No-op; the language always comes from BaseAppConfiguration.
     */
    @Deprecated
    public void setLanguageMode(Locale languageMode) {
    }

    /**
     * Returns one of the LANGUAGE_ID constants picked by SysRes for the current locale, with
     * candidates passed in simplified Chinese, traditional Chinese, English order.
     */
    public int getLanguageType() {
        return SysRes.chooseContentAccordingToLanguageMode(getLanguageMode(),
                LANGUAGE_ID_SIMPLE_CHI,
                LANGUAGE_ID_TRADITIONAL_CHI,
                LANGUAGE_ID_ENGLISH);
    }

    public ServerOption getBgServerOption() {
        if (mBgServerOption == null) {
            throw new IllegalStateException(NEED_INIT);
        }

        return mBgServerOption;
    }

    public ServerOption getMerchantServerOption() {
        if (mMerchantServerOption == null) {
            throw new IllegalStateException(NEED_INIT);
        }
        return mMerchantServerOption;
    }

    @Override
    public void displayInFragment(int containerViewId, OnModuleFragmentListener onModuleFragmentListener) {

    }

    public HkUtilsModule setEstateCode(String estateCode) {
        // Writes through to the stored estate object, so an estate must already be set by init or
        // setEstate.
        mEstate.setEstateCode(estateCode);
        return this;
    }

    public String getEstateCode() {
        return mEstate.getEstateCode();
    }

    public PcHKCallBack getPcHKCallBack() {
        return mPcHKCallBack;
    }

    public HkUtilsModule setPcHKCallBack(PcHKCallBack pcHKCallBack) {
        mPcHKCallBack = pcHKCallBack;
        return this;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }

    public void setEstate(EstateInterface estate) {
        mEstate = estate;
    }

    public void setAppMerchantId(String appMerchantId) {
        mAppMerchantId = appMerchantId;
    }

    public void setMerchantServerOption(ServerOption merchantServerOption) {
        mMerchantServerOption = merchantServerOption;
    }

    public void setRelease(boolean release) {
        mRelease = release;
    }

    public boolean isRelease() {
        return mRelease;
    }

    @Override
    public void changeLanguageMode(Locale languageMode) {

    }

    @Override
    public void reAttach() {

    }

    @Override
    public void displayAsActivity() {

    }

    @Override
    public void popBack() {

    }

    @Override
    public void destroy() {

    }

    public String getAppMerchantId() {
        return mAppMerchantId;
    }

    public boolean getIsUser() {
        return isUser;
    }

    public void setIsUser(boolean user) {
        isUser = user;
    }

    /**
     * Supplied by the host app through init or setPcHKCallBack; getUserHK declares
     * UserNotLoginException for when no user is logged in.
     */
    public interface PcHKCallBack {

    void setUserJsonStr(String userJsonStr);

    UserHK getUserHK() throws UserNotLoginException;
    }
}
