/*
 * Holds the response to a request that pays an order by a chosen payment way: result type and
 * message, order code, total amount, wallet data, and the values a payment hand-off may need, from
 * signing fields and merchant and terminal numbers to an order parameter string and a pay URL. The
 * class has no setters and no constructor logic, and its fields are package-private. Every String
 * getter turns null into an empty string, so callers can use the value without a null check.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean;

import java.math.BigDecimal;

public class MerchantPaymentByPaywayBean {

    long ResultType;
    String ResultMessage;
    int Payway;
    String OrdersCode;
    BigDecimal TotalAmount;
    String App_id;
    int DualWallet;
    String WalletType;

    String sign;//签名
    String partnerId;//商户号
    String noncestr;//随机参数
    String timeStamp;
    String token_id;

    String merchant_no;
    String terminal_no;
    String child_merchant_no;
    String bank_code;

    String orderParam;

    String PayUrl;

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

    /**
     * Unlike the String getters, this returns the field unchanged, so it is null when no amount
     * was set, and callers must check before doing arithmetic.
     */
    public BigDecimal getTotalAmount() {
        return TotalAmount;
    }

    public String getApp_id() {
        return App_id == null ? "" :App_id;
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
     * The getter spells Timestamp with a lowercase s while the field is timeStamp, and it still
     * maps null to an empty string.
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
}
