/*
 * Serializable value for one order line, storing the name, the BigDecimal unit price and the long
 * quantity as given.
 */
package com.welbelia.pay.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 订单中的一项商品：名称、单价、数量
 */
public class OrderItemBean implements Serializable {
    private String name;
    private BigDecimal price;
    private long quantity;

    public OrderItemBean(String name, BigDecimal price, long quantity) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }
}
