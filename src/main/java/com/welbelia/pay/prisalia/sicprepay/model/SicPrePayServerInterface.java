/*
 * Groups the prepay request data. UploadSicPrePayArg is an immutable value holding one prepay's
 * fields, and only its order code has a getter.
 */
package com.welbelia.pay.prisalia.sicprepay.model;

import java.math.BigDecimal;

/**
 * Prisalia 收银台预付的订单资料
 */
public class SicPrePayServerInterface {

    /**
     * 一次预付：支付单号、金额、标题、描述与顾客联络方式
     */
    public static class UploadSicPrePayArg {
        private final String OrdersCode;
        private final BigDecimal TotalPrice;
        private final String Subject;
        private final String CustomerEmail;
        private final String CustomerPhone;
        private final String Body;

        /**
         * No argument is checked. Null strings and a zero or negative total are stored exactly as
         * given.
         */
        public UploadSicPrePayArg(String ordersCode, BigDecimal totalPrice, String subject,
                                  String customerEmail, String customerPhone, String body) {
            OrdersCode = ordersCode;
            TotalPrice = totalPrice;
            Subject = subject;
            CustomerEmail = customerEmail;
            CustomerPhone = customerPhone;
            Body = body;
        }

        public String getOrdersCode() {
            return OrdersCode;
        }
    }
}
