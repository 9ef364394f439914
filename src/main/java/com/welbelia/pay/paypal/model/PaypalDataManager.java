/*
 * Keeps the parameters of the current PayPal app payment in one static slot. createCache builds a
 * PaypalCache from the order, language, environment flags, callback and client id, stores it and
 * returns it, replacing any earlier cache. All cache fields are final except rememberUser.
 */
package com.welbelia.pay.paypal.model;

import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PayOrder;

import java.util.Locale;

/**
 * 保存当前一次 PayPal App 支付的参数
 */
public class PaypalDataManager {
    /**
     * Static, so it outlives screens and stays until the next createCache or the end of the
     * process.
     */
    private static PaypalCache sCache;

    public static PaypalCache createCache(PayOrder payOrder, Locale language, boolean isLiveEnvironment,
                                          boolean sandboxIsShowDialog, OrderPayment.OnFragmentCallBack callBack,
                                          String payPalClientId) {
        sCache = new PaypalCache(payOrder, language, isLiveEnvironment, sandboxIsShowDialog, callBack, payPalClientId);
        return sCache;
    }

    public static class PaypalCache {
        private final PayOrder payOrder;
        private final Locale language;
        private final boolean isLiveEnvironment;
        private final boolean sandboxIsShowDialog;
        private final OrderPayment.OnFragmentCallBack callBack;
        private final String payPalClientId;
        /**
         * false until setRememberUser is called.
         */
        private boolean rememberUser;

        /**
         * Package-private, so code outside this package obtains caches only through createCache.
         */
        PaypalCache(PayOrder payOrder, Locale language, boolean isLiveEnvironment, boolean sandboxIsShowDialog,
                    OrderPayment.OnFragmentCallBack callBack, String payPalClientId) {
            this.payOrder = payOrder;
            this.language = language;
            this.isLiveEnvironment = isLiveEnvironment;
            this.sandboxIsShowDialog = sandboxIsShowDialog;
            this.callBack = callBack;
            this.payPalClientId = payPalClientId;
        }

        public void setRememberUser(boolean rememberUser) {
            this.rememberUser = rememberUser;
        }
    }
}
