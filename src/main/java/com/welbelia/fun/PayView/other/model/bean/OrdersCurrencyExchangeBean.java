/*
 * Holds the currency exchange details for one order, parsed from the exchange response. The String
 * getters return "" for null, while ResultType and TotalPrice default to 0 when absent.
 */
package com.welbelia.fun.PayView.other.model.bean;

public class OrdersCurrencyExchangeBean {

    int ResultType;
    String OrdersCode;
    /**
     * TotalPrice is numeric, while CurrencyExchangePrice arrives as text and is returned without
     * conversion.
     */
    double TotalPrice;
    String CurrencyExchangePrice;
    String CurrencyExchangeTipsTitle;
    String CurrencyExchangeTipsMsg;

    public int getResultType() {
        return ResultType;
    }

    public String getOrdersCode() {
        return OrdersCode == null ? "" : OrdersCode;
    }

    public double getTotalPrice() {
        return TotalPrice;
    }

    public String getCurrencyExchangePrice() {
        return CurrencyExchangePrice == null ? "" : CurrencyExchangePrice;
    }

    public String getCurrencyExchangeTipsTitle() {
        return CurrencyExchangeTipsTitle == null ? "" : CurrencyExchangeTipsTitle;
    }

    public String getCurrencyExchangeTipsMsg() {
        return CurrencyExchangeTipsMsg == null ? "" : CurrencyExchangeTipsMsg;
    }
}
