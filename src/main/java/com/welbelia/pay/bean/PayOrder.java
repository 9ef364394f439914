package com.welbelia.pay.bean;

import java.math.BigDecimal;

/**
 * 待支付的订单
 */
public interface PayOrder {
    /** 订单号 */
    String getOrderNo();

    /** 订单总额 */
    BigDecimal getTotalPrice();

    /** 订单标题 */
    String getSubject();

    /** 订单描述 */
    String getBody();
}
