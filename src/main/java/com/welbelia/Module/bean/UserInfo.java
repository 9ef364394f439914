package com.welbelia.Module.bean;

import android.content.Context;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * 模块通用的用户资料, 可表示登录用户或游客 ({@link #getVisitor(Context)})<br/>
 * 字段名带 m 前缀, 以免与子类 (如 UserBean) 按服务器字段命名的属性在 Gson 中重名
 */
public class UserInfo implements UserInterface, Serializable {

    private String mUserId;
    private String mUserToken;
    /** 用户名: 繁体 / 简体 / 英文 */
    private String mUserChiName;
    private String mUserSimChiName;
    private String mUserEngName;
    private String mNickChiName;
    private String mNickSimChiName;
    private String mNickEngName;
    private String mAddressChi;
    private String mAddressSimChi;
    private String mAddressEng;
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

    public UserInfo() {
    }

    /**
     * @param userId      用户Id (游客为设备Id)
     * @param userToken   登录凭证, 游客为 null
     * @param chiName     繁体名称
     * @param simChiName  简体名称
     * @param engName     英文名称
     */
    public UserInfo(String userId, String userToken, String chiName, String simChiName, String engName) {
        mUserId = userId;
        mUserToken = userToken;
        mUserChiName = chiName;
        mUserSimChiName = simChiName;
        mUserEngName = engName;
    }

    /**
     * 以本机唯一Id建立游客
     */
    public static UserInfo getVisitor(Context context) {
        UserInfo visitor = new UserInfo(SysRes.getDeviceUniqueID(context), null, "遊客", "游客", "Visitor");
        visitor.setIsVisitor(true);
        return visitor;
    }

    /**
     * 按语言从 简体 / 繁体 / 英文 三个值中选择: zh_CN 取简体, 其他中文取繁体, 其余取英文
     */
    private static String choose8LanguageMode(Locale languageMode, String chi, String simChi, String eng) {
        if (languageMode == null) {
            return chi;
        }
        if (Locale.SIMPLIFIED_CHINESE.equals(languageMode)) {
            return simChi;
        }
        if (Locale.CHINESE.getLanguage().equals(languageMode.getLanguage())) {
            return chi;
        }
        return eng;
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
        return choose8LanguageMode(languageMode, mUserChiName, mUserSimChiName, mUserEngName);
    }

    @Override
    public void setUserName8LanguageMode(Locale languageMode, String userName) {
        if (Locale.SIMPLIFIED_CHINESE.equals(languageMode)) {
            mUserSimChiName = userName;
        } else if (languageMode != null && !Locale.CHINESE.getLanguage().equals(languageMode.getLanguage())) {
            mUserEngName = userName;
        } else {
            mUserChiName = userName;
        }
    }

    @Override
    public String getNickName8LanguageMode(Locale languageMode) {
        return choose8LanguageMode(languageMode, mNickChiName, mNickSimChiName, mNickEngName);
    }

    @Override
    public void setNickName8LanguageMode(Locale languageMode, String nickName) {
        if (Locale.SIMPLIFIED_CHINESE.equals(languageMode)) {
            mNickSimChiName = nickName;
        } else if (languageMode != null && !Locale.CHINESE.getLanguage().equals(languageMode.getLanguage())) {
            mNickEngName = nickName;
        } else {
            mNickChiName = nickName;
        }
    }

    @Override
    public String getAddress8LanguageMode(Locale languageMode) {
        return choose8LanguageMode(languageMode, mAddressChi, mAddressSimChi, mAddressEng);
    }

    @Override
    public void setAddress8LanguageMode(Locale languageMode, String address) {
        if (Locale.SIMPLIFIED_CHINESE.equals(languageMode)) {
            mAddressSimChi = address;
        } else if (languageMode != null && !Locale.CHINESE.getLanguage().equals(languageMode.getLanguage())) {
            mAddressEng = address;
        } else {
            mAddressChi = address;
        }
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

    public void setVerifiedEstateIdList(String verifiedEstateIdList) {
        mVerifiedEstateIdList = verifiedEstateIdList;
    }

    public boolean isManager() {
        return mIsManager;
    }
}
