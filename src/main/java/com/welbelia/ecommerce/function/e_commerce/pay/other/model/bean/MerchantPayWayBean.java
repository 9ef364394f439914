/*
 * Describes one payment way a merchant offers: a display name, tips, a logo, a wallet, a numeric
 * way and its id, a status code and an offline flag. Each field has a plain getter and setter. The
 * one exception is the payment way, which is stored as a long but read back as an int.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean;

public class MerchantPayWayBean {

    private String ShowName;
    private String ShowTips;
    private String Logo;
    private String Wallet;
    private long PayWay;
    private long PayWayId;
    private int Status;
    private boolean IsOfflinePay;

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
     * The cast keeps only the low 32 bits of the stored long, so values beyond the int range
     * change; for example 4294967297 reads back as 1.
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
        IsOfflinePay = offlinePay;
    }
}
