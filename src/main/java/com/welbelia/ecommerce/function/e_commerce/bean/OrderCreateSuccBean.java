/*
 * Read-only server data. Its fields match go2pay's tradingNumCode, payPrice, limitPayWay and
 * createTime parameters.
 */
package com.welbelia.ecommerce.function.e_commerce.bean;

import java.math.BigDecimal;

/**
 * 下单成功：交易号、实付金额、限定的付款方式与下单时间
 */
public class OrderCreateSuccBean {

    private String TradingNumCode;
    /**
     * BigDecimal keeps the amount exact, so no floating-point rounding occurs.
     */
    private BigDecimal ActualPayment;
    /**
     * 0 不限，其他为限定的付款方式
     */
    private int IsLimitPayWay;
    private String LocalCreateTime;

    public String getTradingNumCode() {
        return TradingNumCode;
    }

    public BigDecimal getActualPayment() {
        return ActualPayment;
    }

    public int getIsLimitPayWay() {
        return IsLimitPayWay;
    }

    public String getLocalCreateTime() {
        return LocalCreateTime;
    }
}
