/*
 * Serializable order passed to a payment channel; it keeps the fields given at construction and
 * exposes all except the item list through getters.
 */
package com.welbelia.pay.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 商城、会所等的待支付订单
 * orderType: 2 会所/账单支付，3 商城订单（有 15 分钟付款倒计时）
 */
public class PayOrderBean implements PayOrder, Serializable {
    private String subject;
    private String orderNo;
    private int orderType;
    private BigDecimal totalPrice;
    private String body;
    /**
     * Holds the caller's list itself, so later edits to that list show here.
     */
    private ArrayList<OrderItemBean> orderItems;

    public PayOrderBean(String subject, String orderNo, int orderType, BigDecimal totalPrice, String body, ArrayList<OrderItemBean> orderItems) {
        this.subject = subject;
        this.orderNo = orderNo;
        this.orderType = orderType;
        this.totalPrice = totalPrice;
        this.body = body;
        this.orderItems = orderItems;
    }

    public PayOrderBean(String subject, String orderNo, int orderType, double totalPrice, String body, ArrayList<OrderItemBean> orderItems) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 instead of
        // the long binary expansion that new BigDecimal(0.1) gives.
        this(subject, orderNo, orderType, BigDecimal.valueOf(totalPrice), body, orderItems);
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderType() {
        return orderType;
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
