/*
 * Keeps the club-house booking settings in one process-wide instance created on the first
 * getInstance. Values arrive in two ways. init replaces the context, server option, estate, user,
 * language, client type and the cancel, receipt and release flags in one call. The payment and
 * display toggles have their own chainable setters and keep their values across init calls.
 * Getters return what was stored, so before init they give null or false. The static helpers read
 * through getInstance, and isEnableCreatorPageReserveBtn consults AppConfiguration instead of any
 * field here.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking;

import android.content.Context;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

/**
 * 会所预订的配置：后台 ServerOption、小区、登录用户与语言，以及付款、取消等功能开关，
 * 由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class ClubHouseMvpModule {

    /**
     * 安卓客户端
     */
    public static final String ClientType = "2";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile ClubHouseMvpModule sClubHouseMvpModule;

    /**
     * Whatever Context the caller passes is kept for as long as this instance lives.
     */
    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private ClubHouseUserInterface mUser;
    private Locale mLanguageMode;
    private int mClientType;
    private boolean mCanCancelBookingOnApp;
    private boolean mCanSeeReceipt;
    private boolean mIsRelease;

    /**
     * The toggles stay false until their setter runs.
     */
    private boolean mShowChargeMethod;
    private boolean mOpenPayment;
    private boolean mAliPayHKEnable;
    private boolean mSicDLEnable;
    private boolean mSicHKEnable;
    private boolean mWXHKEnable;
    private boolean mPaypalEnable;
    private boolean mEnableCounterPayment;
    private boolean mEnableCancelAfterPayment;
    private boolean mEnableSeviceCharge;
    private boolean mSelectedBookingTime;
    private boolean mUseResultMessageFormBackend;

    public static ClubHouseMvpModule getInstance() {
        if (sClubHouseMvpModule == null) {
            synchronized (ClubHouseMvpModule.class) {
                // The second null check inside the lock ensures that two threads racing past the
                // first check still create only one instance.
                if (sClubHouseMvpModule == null) {
                    sClubHouseMvpModule = new ClubHouseMvpModule();
                }
            }
        }
        return sClubHouseMvpModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     *
     * @param user                  登录用户，未登录为 null
     * @param clientType            客户端类型，安卓为 2
     * @param canCancelBookingOnApp 可否在 App 上取消预订
     * @param canSeeReceipt         可否查看收据
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate,
                     ClubHouseUserInterface user, Locale languageMode, int clientType,
                     boolean canCancelBookingOnApp, boolean canSeeReceipt, boolean isRelease) {
        // Fields are overwritten one by one, and the toggles set through the setters are not
        // reset, e.g. setOpenPayment(true) survives a later init.
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mUser = user;
        mLanguageMode = languageMode;
        mClientType = clientType;
        mCanCancelBookingOnApp = canCancelBookingOnApp;
        mCanSeeReceipt = canSeeReceipt;
        mIsRelease = isRelease;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public AppMerchantEstateInterface getEstate() {
        return mEstate;
    }

    public ClubHouseUserInterface getUser() {
        return mUser;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    /**
     * @return 简体 3，繁体 2，英文 1
     */
    public static int getLanguageId() {
        // Static, so it uses the language that the last init stored on the shared instance.
        return SysRes.chooseContentAccordingToLanguageMode(getInstance().getLanguageMode(), 3, 2, 1);
    }

    /**
     * 港铁物业的小区（商户 480ABC57117D96CF，与 LeaseModule.is4MtrPlatform 同）按后台返回的时段显示预订结果，预订前须过验证码、选单位
     */
    public static boolean isMtrEstate() {
        AppMerchantEstateInterface estate = getInstance().getEstate();
        // Exact, case-sensitive match of the estate's merchant id against a fixed value; false
        // when no estate has been set.
        return estate != null && "480ABC57117D96CF".equals(estate.getAppMerchantId());
    }

    public boolean isCanCancelBookingOnApp() {
        return mCanCancelBookingOnApp;
    }

    public boolean isCanSeeReceipt() {
        return mCanSeeReceipt;
    }

    /**
     * 预订页的“预订”按钮是否可用：后台设置（GetSettingInfo）的会所开放中
     */
    public boolean isEnableCreatorPageReserveBtn() {
        SettingInfoBean settingInfo = AppConfiguration.getInstance().getSettingInfo();
        // Reads the backend settings held by AppConfiguration rather than a field here; false when
        // no SettingInfoBean is stored.
        return settingInfo != null && settingInfo.isClubhouseIsOpening();
    }

    /**
     * 预订页可否选时段（选中的页签与“预订”按钮高亮），由容器 App 设置
     */
    public boolean isSelectedBookingTime() {
        return mSelectedBookingTime;
    }

    /**
     * The setters return this so configuration can be chained, e.g.
     * getInstance().setOpenPayment(true).setShowChargeMethod(false).
     */
    public ClubHouseMvpModule setSelectedBookingTime(boolean selectedBookingTime) {
        mSelectedBookingTime = selectedBookingTime;
        return this;
    }

    /**
     * 不在线付款时，是否须到柜台付款
     */
    public boolean isNeedPayOffline() {
        // Returns the counter-payment toggle set by setEnableCounterPayment; nothing else is
        // considered.
        return mEnableCounterPayment;
    }

    /**
     * 预订结果是否显示后台返回的说明
     */
    public boolean isUseResultMessageFormBackend() {
        return mUseResultMessageFormBackend;
    }

    public ClubHouseMvpModule setUseResultMessageFormBackend(boolean useResultMessageFormBackend) {
        mUseResultMessageFormBackend = useResultMessageFormBackend;
        return this;
    }

    public ClubHouseMvpModule setShowChargeMethod(boolean showChargeMethod) {
        mShowChargeMethod = showChargeMethod;
        return this;
    }

    public boolean isShowChargeMethod() {
        return mShowChargeMethod;
    }

    public ClubHouseMvpModule setOpenPayment(boolean openPayment) {
        mOpenPayment = openPayment;
        return this;
    }

    public boolean isOpenPayment() {
        return mOpenPayment;
    }

    public ClubHouseMvpModule setAliPayHKEnable(boolean aliPayHKEnable) {
        mAliPayHKEnable = aliPayHKEnable;
        return this;
    }

    public ClubHouseMvpModule setSicDLEnable(boolean sicDLEnable) {
        mSicDLEnable = sicDLEnable;
        return this;
    }

    public ClubHouseMvpModule setSicHKEnable(boolean sicHKEnable) {
        mSicHKEnable = sicHKEnable;
        return this;
    }

    public ClubHouseMvpModule setWXHKEnable(boolean WXHKEnable) {
        mWXHKEnable = WXHKEnable;
        return this;
    }

    public ClubHouseMvpModule setPaypalEnable(boolean paypalEnable) {
        mPaypalEnable = paypalEnable;
        return this;
    }

    public ClubHouseMvpModule setEnableCounterPayment(boolean enableCounterPayment) {
        mEnableCounterPayment = enableCounterPayment;
        return this;
    }

    public ClubHouseMvpModule setEnableCancelAfterPayment(boolean enableCancelAfterPayment) {
        mEnableCancelAfterPayment = enableCancelAfterPayment;
        return this;
    }

    public boolean isEnableCancelAfterPayment() {
        return mEnableCancelAfterPayment;
    }

    public ClubHouseMvpModule setEnableSeviceCharge(boolean enableSeviceCharge) {
        mEnableSeviceCharge = enableSeviceCharge;
        return this;
    }

    public boolean isEnableSeviceCharge() {
        return mEnableSeviceCharge;
    }
}
