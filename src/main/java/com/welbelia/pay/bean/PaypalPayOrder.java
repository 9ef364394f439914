/*
 * Immutable value for one PayPal web order: the number, total price, subject and body are set once
 * in the constructor and returned unchanged through the PayOrder getters. Nothing is validated, so
 * null or negative values pass straight through.
 */
package com.welbelia.pay.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * PayPal 网页支付的订单
 */
public class PaypalPayOrder implements PayOrder, Serializable {
    private String orderNo;
    private BigDecimal totalPrice;
    private String subject;
    private String body;

    public PaypalPayOrder(String orderNo, BigDecimal totalPrice, String subject, String body) {
        this.orderNo = orderNo;
        this.totalPrice = totalPrice;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String getBody() {
        return body;
    }
}
