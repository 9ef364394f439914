/*
 * Holds the app's persistent settings in memory: the signed-in user, language, selected estate,
 * estate settings and several prompt flags. The constructor loads these values from one MMKV
 * store. Setters change only the in-memory copy until commitSave writes them back and republishes
 * user, language and estate to MMKVHelper's shared values for other modules. Two per-user flags
 * bypass this and are written at once, under keys built from a prefix plus the user id. The
 * instance is created through Builder and then reached with getInstance.
 */
package com.welbelia.basic.pub.model;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;

import java.util.Locale;

/**
 * 本 App 的配置: 登录用户、语言、当前小区、小区设置, 及各种提示是否已显示<br/>
 * set 系列只改内存中的值, {@link #commitSave()} 后才保存, 并把登录用户、语言和当前小区同步到
 * {@link MMKVHelper} 供各模块读取。用 {@link Builder} 在 Application 启动时建立
 */
public class AppConfiguration extends BaseAppConfiguration {

    private static final String MMAPID = "MMAPID_APP_CONFIGURATION";
    private static final String KEY_UserLoginBean = "KEY_UserLoginBean";
    private static final String KEY_CurrentSelectedEstate = "KEY_CurrentSelectedEstate";
    private static final String KEY_SettingInfo = "KEY_SettingInfo";
    private static final String KEY_FirstWarning = "KEY_FirstWarning";
    private static final String KEY_TipWarning = "KEY_TipWarning";
    private static final String KEY_EstateShowedTag = "KEY_EstateShowedTag";
    private static final String KEY_OpenJpushNotification = "KEY_OpenJpushNotification";
    /**
     * Each prefix is joined to a user id so that every user gets its own key; e.g. id 42 uses
     * KEY_NoFirstLogin_42.
     */
    private static final String KEY_PREFIX_NoFirstLogin = "KEY_NoFirstLogin_";
    private static final String KEY_PREFIX_ConfirmNoticeOfHandoverReservation = "KEY_ConfirmNoticeOfHandoverReservation_";

    private static final Gson sGson = new Gson();

    private UserBean mUserLoginBean;
    private Locale mLanguageMode;
    private EstateBean mCurrentSelectedEstate;
    private SettingInfoBean mSettingInfo;
    /** 是否还没有显示过用户须知 */
    private boolean mFirstWarning;
    /** 是否还要提示交楼预约 */
    private boolean mTipWarning;
    /** 已显示过用户须知的小区 (AppEstateId) */
    private String mEstateShowedTag;
    private boolean mOpenJpushNotification;

    /**
     * The three flags are read with "true" as their default, so a fresh install shows the first
     * warning and the handover tip and has notifications on; stored objects that are absent come
     * back as whatever getObj8Key yields.
     */
    private AppConfiguration(Context context) {
        super(context);
        mUserLoginBean = MMKVHelper.getObj8Key(MMAPID, KEY_UserLoginBean, UserBean.class);
        mLanguageMode = MMKVHelper.getCurrentLanguage();
        mCurrentSelectedEstate = MMKVHelper.getObj8Key(MMAPID, KEY_CurrentSelectedEstate, EstateBean.class);
        mSettingInfo = MMKVHelper.getObj8Key(MMAPID, KEY_SettingInfo, SettingInfoBean.class);
        mFirstWarning = MMKVHelper.getObj8Key(MMAPID, KEY_FirstWarning, Boolean.class, "true");
        mTipWarning = MMKVHelper.getObj8Key(MMAPID, KEY_TipWarning, Boolean.class, "true");
        mEstateShowedTag = MMKVHelper.getObj8Key(MMAPID, KEY_EstateShowedTag, String.class);
        mOpenJpushNotification = MMKVHelper.getObj8Key(MMAPID, KEY_OpenJpushNotification, Boolean.class, "true");
        // 登录用户由 Application 启动时与 MMKV 对齐, 这里只提供当前小区
        MMKVHelper.initObjs4AppMerchantEstate(getCurrentSelectedEstate());
    }

    public static AppConfiguration getInstance() {
        return (AppConfiguration) BaseAppConfiguration.getInstance();
    }

    public static class Builder {

        /**
         * 建立配置 (MMKV 须已初始化), 之后可用 {@link #getInstance()} 取得
         */
        public AppConfiguration create(Context context) {
            return new AppConfiguration(context);
        }
    }

    /**
     * 保存所有的值
     */
    public void commitSave() {
        // The language has no key of its own here; it is passed on only through syncGlobalObjs.
        MMKVHelper.setObj8Key(MMAPID, KEY_UserLoginBean, mUserLoginBean);
        MMKVHelper.setObj8Key(MMAPID, KEY_CurrentSelectedEstate, mCurrentSelectedEstate);
        MMKVHelper.setObj8Key(MMAPID, KEY_SettingInfo, mSettingInfo);
        MMKVHelper.setObj8Key(MMAPID, KEY_FirstWarning, mFirstWarning);
        MMKVHelper.setObj8Key(MMAPID, KEY_TipWarning, mTipWarning);
        MMKVHelper.setObj8Key(MMAPID, KEY_EstateShowedTag, mEstateShowedTag);
        MMKVHelper.setObj8Key(MMAPID, KEY_OpenJpushNotification, mOpenJpushNotification);
        syncGlobalObjs();
    }

    private void syncGlobalObjs() {
        // The user is handed over as Gson JSON, or null after logout; the estate is the effective
        // one, so the default estate is published when none was chosen.
        MMKVHelper.initObjs4UserBean(mUserLoginBean == null ? null : sGson.toJson(mUserLoginBean));
        MMKVHelper.initObjs4CurrentLanguage(mLanguageMode);
        MMKVHelper.initObjs4AppMerchantEstate(getCurrentSelectedEstate());
    }

    //region 登录用户

    /**
     * @throws UserNotLoginException 未登录
     */
    public UserBean getUserLoginBean() throws UserNotLoginException {
        // A null user means logged out, so callers must catch UserNotLoginException; ifIsLogin
        // checks the same field without throwing.
        if (mUserLoginBean == null) {
            throw new UserNotLoginException("用户未登录");
        }
        return mUserLoginBean;
    }

    /**
     * @param userLoginBean null 表示登出
     */
    public AppConfiguration setUserLoginBean(UserBean userLoginBean) {
        mUserLoginBean = userLoginBean;
        return this;
    }

    /**
     * @param userLoginBeanStr 服务器返回的用户 JSON; 空表示登出
     */
    public AppConfiguration setUserLoginBeanStr(String userLoginBeanStr) {
        // Both null and an empty string log the user out; any other text is parsed by Gson into a
        // UserBean.
        return setUserLoginBean(TextUtils.isEmpty(userLoginBeanStr) ? null : sGson.fromJson(userLoginBeanStr, UserBean.class));
    }

    public boolean ifIsLogin() {
        return mUserLoginBean != null;
    }

    /**
     * 该用户是否第一次登录 (登录后要提示修改密码)
     */
    public boolean isFirstLogin(String userId) {
        // Returns the negation of the stored per-user flag, which saveNoFirstLogin sets to true.
        return !MMKVHelper.getObj8Key(MMAPID, KEY_PREFIX_NoFirstLogin + userId, boolean.class);
    }

    /**
     * 记下该用户已不是第一次登录 (立即保存)
     */
    public void saveNoFirstLogin(String userId) {
        // Written straight to MMKV, unlike the setters, so it is kept without commitSave.
        MMKVHelper.setObj8Key(MMAPID, KEY_PREFIX_NoFirstLogin + userId, true);
    }
    //endregion

    //region 语言

    @Override
    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public AppConfiguration setLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
        return this;
    }

    /**
     * 按当前语言从 简体 / 繁体 / 英文 三个值中选择 (其他语言取英文)
     */
    public static <T> T chooseObj8LanguageMode(T simChi, T chi, T eng) {
        return LanguageHelper.chooseContentAccordingToLanguageMode(getInstance().getLanguageMode(), simChi, chi, eng, eng);
    }

    /**
     * 把当前语言应用到整个 App (默认 Locale 及 Application 的资源)
     */
    public static void initLanguage() {
        Locale languageMode = getInstance().getLanguageMode();
        // The configuration is copied before setLocale so the current one is not changed in place;
        // updateConfiguration then applies the copy to the Application's resources.
        Locale.setDefault(languageMode);
        Resources resources = getContext().getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(languageMode);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * @return 以当前语言为语言的 Context (用于 attachBaseContext)
     */
    public static Context createNewLanguageConfigurationContext(Context context) {
        // Delegates to the inherited overload that takes an explicit locale, passing the stored
        // language.
        return createNewLanguageConfigurationContext(context, getInstance().getLanguageMode());
    }

    /**
     * 同 {@link #createNewLanguageConfigurationContext(Context)}, 并把 languageMode 设为默认 Locale
     */
    public static Context updateResources(Context context, Locale languageMode) {
        // Unlike the one-argument form, this uses the given locale rather than the stored one and
        // does not store it in this configuration.
        Locale.setDefault(languageMode);
        return createNewLanguageConfigurationContext(context, languageMode);
    }
    //endregion

    //region 小区

    /**
     * @return 选择的小区, 未选择时为本 App 的默认小区
     */
    public EstateBean getCurrentSelectedEstate() {
        // Never returns null: when no estate was chosen, ServerUtil builds a new default estate on
        // each call.
        return mCurrentSelectedEstate == null ? ServerUtil.getDefaultSelectedEstate() : mCurrentSelectedEstate;
    }

    public AppConfiguration setCurrentSelectedEstate(EstateBean currentSelectedEstate) {
        mCurrentSelectedEstate = currentSelectedEstate;
        return this;
    }

    /**
     * 当前小区的设置 (服务器 GetSettingInfo), 未取得时为 null
     */
    public SettingInfoBean getSettingInfo() {
        return mSettingInfo;
    }

    public AppConfiguration setSettingInfo(SettingInfoBean settingInfo) {
        mSettingInfo = settingInfo;
        return this;
    }
    //endregion

    //region 提示

    /**
     * 是否还没有显示过用户须知 (第一次使用)
     */
    public boolean isFirstWarning() {
        return mFirstWarning;
    }

    public AppConfiguration setFirstWarning(boolean firstWarning) {
        mFirstWarning = firstWarning;
        return this;
    }

    /**
     * 记下当前小区已显示过用户须知
     */
    public AppConfiguration setEstateShowedTag() {
        // Stores only the estate id, so after a switch of estate isShowCurrentEstateDisclaimOrNot
        // turns true again until this is called for the new one.
        mEstateShowedTag = getCurrentSelectedEstate().getAppEstateId();
        return this;
    }

    /**
     * 当前小区是否还没有显示过用户须知 (如换了小区)
     */
    public boolean isShowCurrentEstateDisclaimOrNot() {
        // TextUtils.equals treats two nulls as equal; a null tag against a real id gives true, so
        // a fresh install shows the notice.
        return !TextUtils.equals(mEstateShowedTag, getCurrentSelectedEstate().getAppEstateId());
    }

    /**
     * 是否还要提示交楼预约
     */
    public boolean isTipWarning() {
        return mTipWarning;
    }

    public AppConfiguration setTipWarning(boolean tipWarning) {
        mTipWarning = tipWarning;
        return this;
    }

    /**
     * 该用户是否已确认交楼预约须知
     */
    public boolean hasConfirmNoticeOfHandoverReservation(String userId) {
        // Keyed per user id, so each user confirms separately.
        return MMKVHelper.getObj8Key(MMAPID, KEY_PREFIX_ConfirmNoticeOfHandoverReservation + userId, boolean.class);
    }

    /**
     * 记下当前登录用户已确认交楼预约须知 (立即保存); 未登录时不记录
     */
    public void setHasConfirmNoticeOfHandoverReservation() {
        // Uses the in-memory user directly and does nothing when logged out, unlike
        // getUserLoginBean, which throws.
        if (mUserLoginBean != null) {
            MMKVHelper.setObj8Key(MMAPID, KEY_PREFIX_ConfirmNoticeOfHandoverReservation + mUserLoginBean.getUserId(), true);
        }
    }
    //endregion

    //region 推送

    /**
     * 是否接收推送通知, 默认接收
     */
    public boolean isOpenJpushNotification() {
        return mOpenJpushNotification;
    }

    public AppConfiguration setOpenJpushNotification(boolean openJpushNotification) {
        mOpenJpushNotification = openJpushNotification;
        return this;
    }
    //endregion
}
