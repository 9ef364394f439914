/*
 * Sets up an in-app PayPal payment for a PayOrder. Each constructor passes the order, locale,
 * live-or-sandbox flag, sandbox dialog flag, callback and PayPal client id to
 * PaypalDataManager.createCache before the object is used. The second constructor also applies
 * rememberUser to the object createCache returns. The class also exposes result and failure code
 * strings.
 */
package com.welbelia.pay.paypal;

import android.content.Context;

import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.paypal.model.PaypalDataManager;

import java.util.Locale;

public class PaypalAppPayment extends OrderPayment {
    protected static final String PAYMENT_TYPE = "PaypalAppPayment";

    protected static final String SUCC_CODE_NORMAL = "SUCC_CODE_NORMAL"; //  支付此订单  结果：成功， 代码： 正常
    protected static final String SUCC_CODE_DELAY  = "SUCC_CODE_DELAY"; //   提交支付此订单  的结果：成功，  代码：延迟
    public static final String FAILCODE_USER_CANCELED = "用户取消";
    public static final String FAILCODE_INVALID_PAYMENT = "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.";
    public static final String FAILCODE_OTHER = "其他错误";
    private boolean ifLog;


    public PaypalAppPayment(Context context, PayOrder payOrder, Locale language, boolean isLiveEnvironment, boolean sandboxIsShowDialog, OnFragmentCallBack callBack, String payPalClientId) {
        super(context, payOrder, callBack);
        // The cache is filled during construction, so it already holds this order and callback
        // before startPay can be called.
        PaypalDataManager.createCache(payOrder, language, isLiveEnvironment, sandboxIsShowDialog,  callBack,payPalClientId);
    }

    public PaypalAppPayment(Context context, PayOrder payOrder, Locale language, boolean isLiveEnvironment, boolean sandboxIsShowDialog, OnFragmentCallBack callBack, String payPalClientId,boolean rememberUser) {
        super(context, payOrder, callBack);
        // Differs from the first constructor only by setting rememberUser on the object
        // createCache returns.
        PaypalDataManager.createCache(payOrder, language, isLiveEnvironment, sandboxIsShowDialog, callBack,payPalClientId)
                .setRememberUser(rememberUser);
    }

    @Override
    public void startPay() {

    }
}
