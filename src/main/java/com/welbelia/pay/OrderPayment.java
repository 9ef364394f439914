/*
 * Holds the context, order and callback shared by every payment subclass; the constructor stores
 * them, and startPay begins the channel-specific flow.
 */
package com.welbelia.pay;

import android.content.Context;

import com.welbelia.pay.bean.PayOrder;

/**
 * 一种支付方式的一次支付。子类在 startPay() 中调起对应的支付渠道，结果通过 OnFragmentCallBack 返回。
 * 渠道返回的"成功"只表示已提交，订单是否已付款以服务器的查询结果为准。
 */
public abstract class OrderPayment {
    protected Context mContext;
    protected PayOrder mPaypalPayOrder;
    protected OnFragmentCallBack mCallBack;

    public OrderPayment(Context context, PayOrder payOrder, OnFragmentCallBack callBack) {
        this.mContext = context;
        this.mPaypalPayOrder = payOrder;
        this.mCallBack = callBack;
    }

    public abstract void startPay();

    public interface OnFragmentCallBack<T extends PayOrder> {
        /**
         * Called on success with the order and two strings whose content each channel chooses.
         */
        void paySucc(T payOrder, String PayTxId, String SuccCode);

        void PayFail(String ErrorCode, String ErrorMes);
    }
}
