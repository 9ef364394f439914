/*
 * Pays an order through the Alipay SDK without compiling against it. The PayTask class, its
 * constructor and payV2 are looked up by reflection on the context's class loader. The payV2 call
 * runs on a new thread, and its outcome is posted to the main looper before the callback runs. A
 * missing SDK fails at once on the calling thread with its own code.
 */
package com.welbelia.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.welbelia.pay.bean.PayOrder;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 支付宝 App 支付。orderString 为服务器签好的订单串，经支付宝 SDK（com.alipay.sdk.app.PayTask，运行时反射加载）调起支付宝。
 * resultStatus 9000 回调 paySucc，其它（包括找不到 SDK）回调 PayFail。
 */
public class AlipayAppOrderPayment extends OrderPayment {
    /**
     * Compared with TextUtils.equals, so a null status from a failed call counts as failure.
     */
    static final String SUCC_STATUS = "9000";
    /**
     * Fail code for any failed reflection step, which lets callers tell a missing SDK apart from a
     * payment that did not complete.
     */
    static final String FAILCODE_NO_SDK = "NO_ALIPAY_SDK";

    private final String mOrderString;

    public AlipayAppOrderPayment(Context context, PayOrder payOrder, String orderString, OnFragmentCallBack callBack) {
        super(context, payOrder, callBack);
        this.mOrderString = orderString;
    }

    @Override
    public void startPay() {
        payByAlipaySdk(mContext, mOrderString);
    }

    /**
     * 在子线程中调用 PayTask.payV2，结果回到主线程
     */
    protected void payByAlipaySdk(Context context, final String orderString) {
        // Created before the worker thread, so the result is delivered on the main thread whatever
        // thread called startPay.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Object payTask;
        final Method payV2;
        try {
            Class<?> payTaskClass = context.getClassLoader().loadClass("com.alipay.sdk.app.PayTask");
            // The cast requires context to be an Activity; a plain Context throws
            // ClassCastException, which the catch below reports as the no-SDK failure.
            payTask = payTaskClass.getConstructor(Activity.class).newInstance((Activity) context);
            payV2 = payTaskClass.getMethod("payV2", String.class, boolean.class);
        } catch (Exception e) {
            e.printStackTrace();
            callFail(FAILCODE_NO_SDK, context.getString(R.string.prisalia_cashier_home_no_alipay_sdk));
            return;
        }
        // payV2 is a blocking call, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = null;
                try {
                    // An exception from invoke leaves result null, which ends as PayFail with a
                    // null code and message.
                    result = (Map<String, String>) payV2.invoke(payTask, orderString, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Keys of the map that payV2 returns; a missing key gives null.
                final String status = result == null ? null : result.get("resultStatus");
                final String memo = result == null ? null : result.get("memo");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only status 9000 reaches paySucc, with the status and memo as its last
                        // two arguments; with no callback the result is dropped.
                        if (TextUtils.equals(status, SUCC_STATUS)) {
                            if (mCallBack != null) {
                                mCallBack.paySucc(mPaypalPayOrder, status, memo);
                            }
                        } else {
                            // Any other status goes to PayFail, with the memo as the message.
                            callFail(status, memo);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Null-checks the callback, so a payment can run with no listener.
     */
    private void callFail(String code, String message) {
        if (mCallBack != null) {
            mCallBack.PayFail(code, message);
        }
    }
}
