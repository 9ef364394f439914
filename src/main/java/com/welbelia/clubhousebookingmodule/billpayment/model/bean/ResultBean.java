/*
 * Carries the reply to a payment-pay-result request: amount, countdown, order code, result type
 * and message, plus payment parameter strings. All values are read through getters, and App_id is
 * the only one that can also be set.
 */
package com.welbelia.clubhousebookingmodule.billpayment.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

/**
 * Implements the data manager's ResultType contract, so the bill payment model can return it from
 * its pay-result observable.
 */
public class ResultBean implements BaseBuzObjDataManager.ResultType {

    /**
     * TotalAmount	number	总金额
     * CountdownTime	number	超时时间，单位秒
     * OrdersCode	string	订单号
     * ResultType	number	（-9否：validation，-3否：IsBan，-2否：orderParam，-1否：TotalAmount，0否：status，1是）
     * ResultMessage	string	返回信息（无则不返回）
     */

    private double TotalAmount;
    private long CountdownTime;
    private String OrdersCode;
    /**
     * BillPaymentCreatorPresenter treats only 1 as success; any other value, for example -3, takes
     * the failure path.
     */
    private int ResultType;
    /**
     * The creator presenter shows this text when present and falls back to a stock success or
     * failure string otherwise.
     */
    private String ResultMessage;

    private String orderParam;
    private String merchant_no;
    private String terminal_no;
    private String bank_code;
    private String token_id;
    private String child_merchant_no;
    private String App_id;

    public String getChild_merchant_no() {
        return child_merchant_no;
    }

    public String getBank_code() {
        return bank_code;
    }

    public long getCountdownTime() {
        return CountdownTime;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public String getTerminal_no() {
        return terminal_no;
    }

    public String getOrderParam() {
        return orderParam;
    }

    public String getToken_id() {
        return token_id;
    }

    public String getOrdersCode() {
        return OrdersCode;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }

    public String getApp_id() {
        return App_id;
    }

    /**
     * This is the only setter; every other field keeps whatever value it was created with.
     */
    public void setApp_id(String app_id) {
        App_id = app_id;
    }
}
