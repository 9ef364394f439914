/*
 * Describes one payment method offered for an order, as Gson fills it from the pay way list
 * response, with field names matching JSON keys. The getters for RateShowTips and ServiceCharge
 * return "" instead of null. The other String getters return the stored value as is, which may be
 * null. Numeric and boolean fields stay at 0 or false when their keys are absent.
 */
package com.welbelia.fun.PayView.other.model.bean;

import java.math.BigDecimal;

public class MerchantPayWayBean {

    private long PayWayId;

    private long AppPayWayId;

    private String ShowName;

    private String RateShowTips;

    /**
     * BigDecimal keeps the parsed rate exact instead of rounding it to a binary floating-point
     * value.
     */
    private BigDecimal TransactionRate;//手续费率

    private String ServiceCharge;//服务费

    private long PayWay;

    private String Logo;//图标地址

    private String Wallet;//交易币种

    private String ShowTips;

    private int Status;

    private long PayConfigServiceChargeId;

    /**
     * Gson fills this from the IsOfflinePay key; the setter and getter drop the Is prefix from
     * their names.
     */
    private boolean IsOfflinePay;

    public long getAppPayWayId() {
        return AppPayWayId;
    }

    public String getRateShowTips() {
        return RateShowTips == null ? "" : RateShowTips;
    }

    public long getPayConfigServiceChargeId() {
        return PayConfigServiceChargeId;
    }

    public void setPayConfigServiceChargeId(long payConfigServiceChargeId) {
        PayConfigServiceChargeId = payConfigServiceChargeId;
    }

    public BigDecimal getTransactionRate() {
        return TransactionRate;
    }

    public String getServiceCharge() {
        return ServiceCharge == null ? "" : ServiceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        ServiceCharge = serviceCharge;
    }

    public String getShowName() {
        return ShowName;
    }

    public void setShowName(String showName) {
        ShowName = showName;
    }

    public String getShowTips() {
        return ShowTips;
    }

    public void setShowTips(String showTips) {
        ShowTips = showTips;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getWallet() {
        return Wallet;
    }

    public void setWallet(String wallet) {
        Wallet = wallet;
    }

    /**
     * Narrows the stored long to int: values inside the int range pass unchanged, but larger ones
     * wrap, so 4294967297 becomes 1.
     */
    public int getPayWay() {
        return (int)PayWay;
    }

    public void setPayWay(long payWay) {
        PayWay = payWay;
    }

    public long getPayWayId() {
        return PayWayId;
    }

    public void setPayWayId(long payWayId) {
        PayWayId = payWayId;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isOfflinePay() {
        return IsOfflinePay;
    }

    public void setOfflinePay(boolean offlinePay) {
        this.IsOfflinePay = offlinePay;
    }
}
