/*
 * Holds the result of creating a payment or a payment token, parsed by Gson from either request
 * that OtherDataModel.MerchantPaymentByPayWay can send. It has fields for several pay channels at
 * once, such as a pay URL, an order string, merchant, terminal and sub-merchant numbers, a bank
 * code and signing values. Every String getter returns "" for a missing value. Numeric fields stay
 * 0, and TotalAmount stays null when its key is absent.
 */
package com.welbelia.fun.PayView.other.model.bean;

import java.math.BigDecimal;

public class MerchantPaymentByPaywayBean {

    int DualWallet;
    String App_id;
    String payOrderString;
    String OrdersCode;
    String PayUrl;
    String ResultMessage;
    /**
     * BigDecimal keeps the amount exact; callers must handle null when the response omits it.
     */
    BigDecimal TotalAmount;
    int Payway;
    long ResultType;
    String WalletType;

    String bank_code;
    String merchant_no;//商户号
    String terminal_no;//终端编号
    String child_merchant_no;//子商户号
    String orderParam;

    String partnerId;
    String noncestr;
    String timeStamp;
    String sign;
    String token_id;

    public String getWalletType() {
        return WalletType == null ? "" : WalletType;
    }

    public long getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage == null ? "" : ResultMessage;
    }

    public int getPayway() {
        return Payway;
    }

    public String getOrdersCode() {
        return OrdersCode == null ? "" : OrdersCode;
    }

    public BigDecimal getTotalAmount() {
        return TotalAmount;
    }

    public String getApp_id() {
        return App_id == null ? "" : App_id;
    }

    public int getDualWallet() {
        return DualWallet;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public String getPartnerId() {
        return partnerId == null ? "" : partnerId;
    }

    public String getNoncestr() {
        return noncestr == null ? "" : noncestr;
    }

    /**
     * Reads the timeStamp field; the getter's capitalization differs from the field name that Gson
     * matches against the JSON key.
     */
    public String getTimestamp() {
        return timeStamp == null ? "" : timeStamp;
    }

    public String getToken_id() {
        return token_id == null ? "" : token_id;
    }

    public String getMerchant_no() {
        return merchant_no == null ? "" : merchant_no;
    }

    public String getTerminal_no() {
        return terminal_no == null ? "" : terminal_no;
    }

    public String getChild_merchant_no() {
        return child_merchant_no == null ? "" : child_merchant_no;
    }

    public String getBank_code() {
        return bank_code == null ? "" : bank_code;
    }

    public String getOrderParam() {
        return orderParam == null ? "" : orderParam;
    }

    public String getPayUrl() {
        return PayUrl == null ? "" : PayUrl;
    }

    public String getPayOrderString() {
        return payOrderString == null ? "" : payOrderString;
    }
}
