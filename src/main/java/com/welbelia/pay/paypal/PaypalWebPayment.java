/*
 * Starts a web-based PayPal payment for a PaypalPayOrder. startPay wraps the caller's
 * OnPayPalCallBack so that user cancellations are dropped while other failures and every success
 * pass through. It then opens PaypalWebActivity through its builder with the order number, total
 * price, subject and body. The context and callback saved by the constructor are the ones startPay
 * uses.
 */
package com.welbelia.pay.paypal;

import android.content.Context;

import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PaypalPayOrder;

public class PaypalWebPayment extends OrderPayment {
    public static final String  OP_RESULT_USER_CANCELED = "用户取消";

    public static final String   PAYMENT_TYPE           = "PaypalWebPayment";

    protected static final String SUCC_CODE_NORMAL = "SUCC_CODE_NORMAL"; //  支付此订单  结果：成功， 代码： 正常
    protected static final String SUCC_CODE_DELAY  = "SUCC_CODE_DELAY"; //   提交支付此订单  的结果：成功，  代码：延迟

    static final String FAILCODE_FROM_PAYPAL          = "支付失败";
    static final String FAILCODE_USER_CANCELED        = "用户取消";
    static final String FAILCODE_FROM_ALIPAY          = "支付失败";

    private String mUserId;
    private Context mContext;
    private OnPayPalCallBack mOnPayPalCallBack;

    /**
     * Keeps its own references to the context and callback because startPay builds the activity
     * and the wrapping callback from them.
     */
    public PaypalWebPayment(Context context, PaypalPayOrder payOrder, OnPayPalCallBack callBack) {
        super(context, payOrder, callBack);
        this.mContext = context;
        this.mOnPayPalCallBack = callBack;
    }

    @Override
    public void startPay() {
        // Forwards failures other than user cancellation; success is not forwarded here.
        OnPayPalCallBack newCallBack = new OnPayPalCallBack() {
            @Override
            public void PayFail(String ErrorCode, String ErrorMes) {
                // The check uses the message, not the code: PayFail(code, OP_RESULT_USER_CANCELED)
                // is dropped, while PayFail(code, FAILCODE_FROM_PAYPAL) reaches the caller.
                if (OP_RESULT_USER_CANCELED.equals( ErrorMes) == false)
                    mOnPayPalCallBack.PayFail( ErrorCode,  ErrorMes);
            }

            @Override
            public void paySucc(PaypalPayOrder payOrder, String PayTxId, String SuccCode) {
                // Success is forwarded unchanged with the order, transaction id and success code.
                mOnPayPalCallBack.paySucc(payOrder, PayTxId, SuccCode);
            }
        };

        // The order's total price must be non-null, because its toString() value becomes the
        // amount string given to the builder.
        new PaypalWebActivity.ABuilder(
                    mContext,
                    mPaypalPayOrder.getOrderNo(),
                    mPaypalPayOrder.getTotalPrice().toString(),
                    mPaypalPayOrder.getSubject(),
                    mPaypalPayOrder.getBody())
                       .setCallBack(newCallBack)
                 .disPlayActivity();
    }
}
