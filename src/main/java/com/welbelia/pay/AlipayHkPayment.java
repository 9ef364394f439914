/*
 * Runs the same Alipay SDK flow unchanged, passing the server's order parameter as the order
 * string.
 */
package com.welbelia.pay;

import android.content.Context;

import com.welbelia.pay.bean.PayOrder;

/**
 * 支付宝香港钱包。服务器返回的 orderParam 同样经支付宝 SDK 调起（支付宝 SDK 按订单串区分钱包）。
 */
public class AlipayHkPayment extends AlipayAppOrderPayment {

    public AlipayHkPayment(Context context, PayOrder payOrder, String orderParam, OnFragmentCallBack callBack) {
        super(context, payOrder, orderParam, callBack);
    }
}
