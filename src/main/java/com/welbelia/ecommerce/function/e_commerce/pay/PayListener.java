/*
 * Two callbacks reporting whether a payment succeeded or failed.
 */
package com.welbelia.ecommerce.function.e_commerce.pay;

/**
 * 付款页回报的结果（由付款服务给出）
 */
public abstract class PayListener {

    public abstract void paySuccListener();

    public abstract void payFailListener();
}
