/*
 * Describes one order awaiting payment: its id, amount, creation and server times, pay type,
 * countdown, title, callback URL, skip-tips flag and source. Implementing Serializable lets it be
 * stored in an Intent or Bundle as a Serializable extra. Every String getter returns "" for null,
 * and fields set through the setters keep the values passed in, including null.
 */
package com.welbelia.fun.PayView.other.model.bean;

import java.io.Serializable;

public class PayBean implements Serializable {
    String tradId;
    double ActualPayment;
    String CreateTime;
    String CurrentServiceTime;
    int PayType;
    long CountdownTime;
    String title;
    String CallbackUrl;
    boolean PaySkipTips;

    /**
     * Plain int with no range check; OtherDataModel's source parameters treat 2 specially and
     * handle every other value alike.
     */
    int source;

    public boolean isPaySkipTips() {
        return PaySkipTips;
    }

    public void setPaySkipTips(boolean paySkipTips) {
        PaySkipTips = paySkipTips;
    }

    /**
     * Returns the same value as getTradId, since both read tradId.
     */
    public String getOrderNo() {
        return tradId == null ? "" : tradId;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getCallbackUrl() {
        return CallbackUrl == null ? "" : CallbackUrl;
    }

    public String getTradId() {
        return tradId == null ? "" : tradId;
    }

    public double getActualPayment() {
        return ActualPayment;
    }

    public String getCreateTime() {
        return CreateTime == null ? "" : CreateTime;
    }

    public String getCurrentServiceTime() {
        return CurrentServiceTime == null ? "" : CurrentServiceTime;
    }

    public int getPayType() {
        return PayType;
    }

    public long getCountdownTime() {
        return CountdownTime;
    }

    public int getSource() { return source; }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCallbackUrl(String callbackUrl) {
        CallbackUrl = callbackUrl;
    }

    public void setTradId(String tradId) {
        this.tradId = tradId;
    }

    public void setActualPayment(double actualPayment) {
        ActualPayment = actualPayment;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setCurrentServiceTime(String currentServiceTime) {
        CurrentServiceTime = currentServiceTime;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public void setCountdownTime(long countdownTime) {
        CountdownTime = countdownTime;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
