/*
 * Holds the payment settings shared across the clubhouse booking screens in one lazily created
 * instance. Callers set the online payment channel flags and the counter payment flag through
 * chained setters, and call init to store the context, background server option, estate and
 * owner-side flag. isDisableCountDown combines these flags into one decision. The merchant id and
 * language are read live from other singletons rather than stored here. destroyAllCache hands off
 * to the bill payment data manager.
 */
package com.welbelia.clubhousebookingmodule.billpayment;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class ChbPaymentModule {

    private static ChbPaymentModule sChbPaymentModule;

    private boolean isPaypalEnable;
    private boolean isSicHKEnable;
    private boolean isSicDLEnable;
    private boolean isAliPayHKEnable;
    /**
     * This channel starts enabled, unlike the other four online flags, so isDisableCountDown is
     * false under default settings.
     */
    private boolean isWXHKEnable = true;
    private String AppMerchantId;
    /**
     * Counter payment also starts enabled; it is the only flag that can make isDisableCountDown
     * true.
     */
    private boolean mEnableCounterPayment = true;

    /**
     * Returns true only when counter payment is on and all five online channels are off. With the
     * defaults, WX is true, so isOnlinePay is true and the result is false. Calling
     * setWXHKEnable(false) with the others left false gives true.
     */
    public boolean isDisableCountDown() {
        boolean isOnlinePay = isPaypalEnable || isSicHKEnable || isSicDLEnable || isAliPayHKEnable || isWXHKEnable;
        return mEnableCounterPayment && !isOnlinePay;
    }

    public boolean isPaypalEnable() {
        return isPaypalEnable;
    }

    /**
     * Each channel setter returns this, so flags can be chained after getInstance().
     */
    public ChbPaymentModule setPaypalEnable(boolean paypalEnable) {
        isPaypalEnable = paypalEnable;
        return this;
    }

    public boolean isSicHKEnable() {
        return isSicHKEnable;
    }

    public ChbPaymentModule setSicHKEnable(boolean sicHKEnable) {
        isSicHKEnable = sicHKEnable;
        return this;
    }

    public boolean isSicDLEnable() {
        return isSicDLEnable;
    }

    public ChbPaymentModule setSicDLEnable(boolean sicDLEnable) {
        isSicDLEnable = sicDLEnable;
        return this;
    }

    public boolean isAliPayHKEnable() {
        return isAliPayHKEnable;
    }

    public ChbPaymentModule setAliPayHKEnable(boolean aliPayHKEnable) {
        isAliPayHKEnable = aliPayHKEnable;
        return this;
    }

    public boolean isWXHKEnable() {
        return isWXHKEnable;
    }

    public ChbPaymentModule setWXHKEnable(boolean WXHKEnable) {
        isWXHKEnable = WXHKEnable;
        return this;
    }

    /**
     * Reads the id from the estate held by the ClubHouseMvpModule singleton, so that module's
     * estate must be set before this is called.
     */
    public String getAppMerchantId() {
        return ClubHouseMvpModule.getInstance().getEstate().getAppMerchantId();
    }

    public void setAppMerchantId(String appMerchantId) {
        AppMerchantId = appMerchantId;
    }

    /**
     * Creates the shared instance on the first call and checks for null again inside the class
     * lock before creating it.
     */
    public static ChbPaymentModule getInstance() {
        if (sChbPaymentModule == null) {
            synchronized (ChbPaymentModule.class) {
                if (sChbPaymentModule == null) {
                    sChbPaymentModule = new ChbPaymentModule();
                }
            }
        }
        return sChbPaymentModule;
    }

    /**
     * Until this runs, getContext, getBgServerOption and getEstate return null and isOwnerSide
     * returns false.
     */
    public void init(Context context, ServerOption bgServerOption, EstateInterface estate, boolean isOwnerSide) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
    }


    public void destroyAllCache() {
        BillPaymentDataManager.destroyAllCache();
    }

    private Context mContext;

    public Context getContext() {
        return mContext;
    }

    private ServerOption mBgServerOption;

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * The locale is taken from the app-wide configuration on each call, not cached here.
     */
    public Locale getLanguageMode() {
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    private EstateInterface mEstate;

    public EstateInterface getEstate() {
        return mEstate;
    }

    private boolean mIsOwnerSide;

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }

    /**
     * Kept as an alias that forwards to isEnableCounterPayment.
     */
    @Deprecated
    public boolean isCashEnable() {
        return isEnableCounterPayment();
    }

    public boolean isEnableCounterPayment() {
        return mEnableCounterPayment;
    }

    /**
     * Alias that forwards to setEnableCounterPayment and returns its result, so it can still be
     * chained.
     */
    @Deprecated
    public ChbPaymentModule setCashEnable(boolean isEnableCounterPayment) {
        return setEnableCounterPayment(isEnableCounterPayment);
    }

    public ChbPaymentModule setEnableCounterPayment(boolean enableCounterPayment) {
        this.mEnableCounterPayment = enableCounterPayment;
        return this;
    }
}
