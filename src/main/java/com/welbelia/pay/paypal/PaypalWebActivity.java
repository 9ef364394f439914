package com.welbelia.pay.paypal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welbelia.pay.R;

/**
 * PayPal 网页支付页。本版本没有 PayPal 网页收银台的地址，打开后即以"支付失败"回调并关闭，订单保持未付款。
 */
public class PaypalWebActivity extends Activity {
    static final String EXTRA_ORDER_NO = "EXTRA_ORDER_NO";
    static final String EXTRA_TOTAL_PRICE = "EXTRA_TOTAL_PRICE";
    static final String EXTRA_SUBJECT = "EXTRA_SUBJECT";
    static final String EXTRA_BODY = "EXTRA_BODY";

    /** 回调不能放进 Intent，只保存当前这一次支付的 */
    private static OnPayPalCallBack sCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnPayPalCallBack callBack = sCallBack;
        sCallBack = null;
        if (callBack != null) {
            callBack.PayFail(PaypalWebPayment.FAILCODE_FROM_PAYPAL, getString(R.string.pay_fail));
        }
        finish();
    }

    public static class ABuilder {
        private final Context mContext;
        private final String mOrderNo;
        private final String mTotalPrice;
        private final String mSubject;
        private final String mBody;
        private OnPayPalCallBack mCallBack;

        public ABuilder(Context context, String orderNo, String totalPrice, String subject, String body) {
            this.mContext = context;
            this.mOrderNo = orderNo;
            this.mTotalPrice = totalPrice;
            this.mSubject = subject;
            this.mBody = body;
        }

        public ABuilder setCallBack(OnPayPalCallBack callBack) {
            this.mCallBack = callBack;
            return this;
        }

        public void disPlayActivity() {
            sCallBack = mCallBack;
            Intent intent = new Intent(mContext, PaypalWebActivity.class);
            intent.putExtra(EXTRA_ORDER_NO, mOrderNo);
            intent.putExtra(EXTRA_TOTAL_PRICE, mTotalPrice);
            intent.putExtra(EXTRA_SUBJECT, mSubject);
            intent.putExtra(EXTRA_BODY, mBody);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }
}
