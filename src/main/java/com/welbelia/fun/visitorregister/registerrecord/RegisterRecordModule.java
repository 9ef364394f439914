/*
 * Holds the visitor-register settings in one process-wide instance. init stores the context,
 * server option, estate and side, and the set methods switch form options. Every setter returns
 * the instance, so a caller can write
 * init(...).setShowLicensePlate(true).setShowColleagueNum(false). The boolean options read false
 * until set. The language is not stored but read from BaseAppConfiguration on every call.
 */
package com.welbelia.fun.visitorregister.registerrecord;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * 访客登记的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class RegisterRecordModule {

    private static volatile RegisterRecordModule sRegisterRecordModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;
    private boolean mSubmitCertificateInformation;
    private boolean mShowLicensePlate;
    private boolean mShowColleagueNum;
    private boolean mShowArrivalPlace;

    public static RegisterRecordModule getInstance() {
        // Double-checked locking on the volatile field creates the instance once, even when
        // several threads ask first.
        if (sRegisterRecordModule == null) {
            synchronized (RegisterRecordModule.class) {
                if (sRegisterRecordModule == null) {
                    sRegisterRecordModule = new RegisterRecordModule();
                }
            }
        }
        return sRegisterRecordModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public RegisterRecordModule init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isOwnerSide) {
        // init leaves the form options as they were; only the four values passed in are replaced.
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
        return this;
    }

    /**
     * 登记时是否须填写证件资料
     */
    public RegisterRecordModule setSubmitCertificateInformation(boolean submitCertificateInformation) {
        mSubmitCertificateInformation = submitCertificateInformation;
        return this;
    }

    public boolean isSubmitCertificateInformation() {
        return mSubmitCertificateInformation;
    }

    /**
     * 登记时是否显示车牌
     */
    public RegisterRecordModule setShowLicensePlate(boolean showLicensePlate) {
        mShowLicensePlate = showLicensePlate;
        return this;
    }

    public boolean isShowLicensePlate() {
        return mShowLicensePlate;
    }

    /**
     * 登记时是否显示同行人数
     */
    public RegisterRecordModule setShowColleagueNum(boolean showColleagueNum) {
        mShowColleagueNum = showColleagueNum;
        return this;
    }

    public boolean isShowColleagueNum() {
        return mShowColleagueNum;
    }

    /**
     * 登记时是否显示到访地点（未设置，不显示）
     */
    public boolean isShowArrivalPlace() {
        return mShowArrivalPlace;
    }

    public Context getContext() {
        // Null until init has been called.
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }

    public java.util.Locale getLanguageMode() {
        // Reading the locale here on each call means a language change takes effect without
        // another init.
        return com.welbelia.Module.moduleImpl.model.BaseAppConfiguration.getInstance().getLanguageMode();
    }
}
