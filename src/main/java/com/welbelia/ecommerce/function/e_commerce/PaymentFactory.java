/*
 * Payment goes through the container app's own payment service. createPaymentCallback supplies a
 * PaymentCallback. Its go2pay is given the user, the order and the payment limits, and it reports
 * the outcome through the PaymentLisener that the caller passes in.
 */
package com.welbelia.ecommerce.function.e_commerce;

import com.welbelia.mainland.publibs.personalcenter.User;

import java.math.BigDecimal;

/**
 * 容器 App 自己的付款方式。付款由付款服务完成；它只回报付款服务给出的结果，不可自行当作已付款
 */
public interface PaymentFactory {

    PaymentCallback createPaymentCallback();

    interface PaymentCallback {
        /**
         * @param orderType   订单类别（3 为商城订单）
         * @param limitPayWay 订单限定的付款方式（0 为不限）
         * @param createTime  下单时间
         */
        void go2pay(User user, String tradingNumCode, int orderType, BigDecimal payPrice, int limitPayWay, PaymentLisener lisener,
                    boolean isAllCanOnlinePay, boolean isAllCanCOD, String createTime);
    }

    /**
     * 付款的结果
     */
    abstract class PaymentLisener {
        /**
         * Called after the payment service reports a completed payment; only then may the order be
         * treated as paid.
         */
        public abstract void success();

        public abstract void fail();
    }
}
