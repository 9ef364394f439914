package com.welbelia.pay.paypal;

import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PaypalPayOrder;

/**
 * PayPal 支付结果回调
 */
public interface OnPayPalCallBack extends OrderPayment.OnFragmentCallBack<PaypalPayOrder> {
}
