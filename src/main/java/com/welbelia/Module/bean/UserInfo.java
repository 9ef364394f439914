/*
 * Holds one user's data, either a signed-in user or a visitor made by getVisitor, and implements
 * UserInterface with plain getters and setters. Names, nicknames and addresses are kept per
 * language in three-slot arrays. indexOf turns a Locale into a slot, and every localized getter
 * and setter goes through it, so two locales that map to the same slot read and write the same
 * value. Fields beyond the interface are reached only through this class itself, such as the
 * visitor flag, the group id and the verified estate list.
 */
package com.welbelia.Module.bean;

import android.content.Context;

import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * 模块通用的用户资料, 可表示登录用户或游客 ({@link #getVisitor(Context)})<br/>
 * 字段名带 m 前缀, 以免与子类 (如 UserBean) 按服务器字段命名的属性在 Gson 中重名
 */
public class UserInfo implements UserInterface, Serializable {

    /** 按语言存放的值的下标 */
    private static final int CHI = 0;
    /**
     * Each slot index must stay below 3, the length of every per-language array.
     */
    private static final int SIM_CHI = 1;
    private static final int ENG = 2;

    private String mUserId;
    private String mUserToken;
    /** 用户名、昵称、地址: 繁体 / 简体 / 英文 */
    private String[] mUserName = new String[3];
    /**
     * No constructor fills nicknames or addresses, so each of their slots is null until its setter
     * runs.
     */
    private String[] mNickName = new String[3];
    private String[] mAddress = new String[3];
    private String mMobilePhone;
    private String mLoginPassword;
    private String mPayPassword;
    private boolean mHasPayPwd;
    private String mAvator;
    private int mUserType;
    private String mLastLoginTime;
    private boolean mIsVisitor;
    private String mAppUserChiName;
    private long mGroupId;
    private String mIdCard;
    private String mVerifiedEstateIdList;
    private boolean mIsManager;

    /**
     * Leaves every field at its default, but the field initializers still allocate the three
     * arrays, so the localized setters work right away.
     */
    public UserInfo() {
    }

    /**
     * @param userId     用户Id (游客为设备Id)
     * @param userToken  登录凭证, 游客为 null
     * @param chiName    繁体名称
     * @param simChiName 简体名称
     * @param engName    英文名称
     */
    public UserInfo(String userId, String userToken, String chiName, String simChiName, String engName) {
        // Each name lands in the slot that indexOf would pick, so a later getUserName8LanguageMode
        // for simplified Chinese returns simChiName.
        mUserId = userId;
        mUserToken = userToken;
        mUserName[CHI] = chiName;
        mUserName[SIM_CHI] = simChiName;
        mUserName[ENG] = engName;
    }

    /**
     * 以本机唯一Id建立游客
     */
    public static UserInfo getVisitor(Context context) {
        // The device unique id becomes the user id and the token stays null; the three names are
        // fixed visitor labels.
        UserInfo visitor = new UserInfo(SysRes.getDeviceUniqueID(context), null, "遊客", "游客", "Visitor");
        // isVisitor returns this flag, which stays false for users built through the constructors.
        visitor.setIsVisitor(true);
        return visitor;
    }

    /**
     * 语言对应的下标: 简体中文取简体, 其他中文取繁体, 其余取英文
     */
    private static int indexOf(Locale languageMode) {
        // Every choice passed in is a slot constant, so the value chosen is always a valid index
        // into the three-slot arrays.
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, SIM_CHI, CHI, ENG, ENG);
    }

    @Override
    public String getUserId() {
        return mUserId;
    }

    @Override
    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public String getUserToken() {
        return mUserToken;
    }

    @Override
    public void setUserToken(String userToken) {
        mUserToken = userToken;
    }

    @Override
    public String getUserName8LanguageMode(Locale languageMode) {
        // Returns null for a slot that was never set; no value from another language is used as a
        // fallback.
        return mUserName[indexOf(languageMode)];
    }

    @Override
    public void setUserName8LanguageMode(Locale languageMode, String userName) {
        // Writes only the slot for this locale, and the other two languages keep their values.
        mUserName[indexOf(languageMode)] = userName;
    }

    @Override
    public String getNickName8LanguageMode(Locale languageMode) {
        return mNickName[indexOf(languageMode)];
    }

    @Override
    public void setNickName8LanguageMode(Locale languageMode, String nickName) {
        mNickName[indexOf(languageMode)] = nickName;
    }

    @Override
    public String getAddress8LanguageMode(Locale languageMode) {
        return mAddress[indexOf(languageMode)];
    }

    @Override
    public void setAddress8LanguageMode(Locale languageMode, String address) {
        mAddress[indexOf(languageMode)] = address;
    }

    @Override
    public String getMobilePhone() {
        return mMobilePhone;
    }

    @Override
    public void setMobilePhone(String mobilePhone) {
        mMobilePhone = mobilePhone;
    }

    @Override
    public String getPassword() {
        return mLoginPassword;
    }

    @Override
    public void setPassword(String password) {
        mLoginPassword = password;
    }

    @Override
    public String getPayPassword() {
        return mPayPassword;
    }

    @Override
    public void setPayPassword(String payPassword) {
        mPayPassword = payPassword;
    }

    /**
     * A separate stored flag; it is not worked out from whether mPayPassword holds a value.
     */
    public boolean isHasPayPwd() {
        return mHasPayPwd;
    }

    public void setHasPayPwd(boolean hasPayPwd) {
        mHasPayPwd = hasPayPwd;
    }

    @Override
    public String getAvator() {
        return mAvator;
    }

    @Override
    public void setAvator(String avator) {
        mAvator = avator;
    }

    @Override
    public int getUserType() {
        return mUserType;
    }

    @Override
    public void setUserType(int userType) {
        mUserType = userType;
    }

    @Override
    public String getLastLoginTime() {
        return mLastLoginTime;
    }

    @Override
    public void setLastLoginTime(String lastLoginTime) {
        mLastLoginTime = lastLoginTime;
    }

    public boolean isVisitor() {
        return mIsVisitor;
    }

    public void setIsVisitor(boolean isVisitor) {
        mIsVisitor = isVisitor;
    }

    public String getAppUserChiName() {
        return mAppUserChiName;
    }

    public void setAppUserChiName(String appUserChiName) {
        mAppUserChiName = appUserChiName;
    }

    public long getGroupId() {
        return mGroupId;
    }

    public void setGroupId(long groupId) {
        mGroupId = groupId;
    }

    public String getIdCard() {
        return mIdCard;
    }

    public void setIdCard(String idCard) {
        mIdCard = idCard;
    }

    /**
     * 已验证的小区Id列表 (以逗号分隔)
     */
    public String getVerifiedEstateIdList() {
        return mVerifiedEstateIdList;
    }

    /**
     * Stored as given; no splitting or checking of the comma-separated ids happens here.
     */
    public void setVerifiedEstateIdList(String verifiedEstateIdList) {
        mVerifiedEstateIdList = verifiedEstateIdList;
    }

    public boolean isManager() {
        return mIsManager;
    }
}
