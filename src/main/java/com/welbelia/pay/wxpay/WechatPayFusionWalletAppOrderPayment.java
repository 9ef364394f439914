/*
 * Takes a full set of server-issued WeChat pay parameters in WxConfig. startPay forwards them to
 * WeChatSdk.sendPayReq with the fixed package value Sign=WXPay. The boolean that sendPayReq
 * returns is discarded, so the caller cannot tell whether the request left the app.
 */
package com.welbelia.pay.wxpay;

import android.content.Context;

/**
 * 微信融合钱包 App 支付：服务器返回完整的调起参数（appId、partnerId、预支付单号、随机串、时间戳、签名）。
 */
public class WechatPayFusionWalletAppOrderPayment {
    private final Context mContext;
    private final WxConfig mWxConfig;

    public WechatPayFusionWalletAppOrderPayment(Context context, WxConfig wxConfig) {
        this.mContext = context;
        this.mWxConfig = wxConfig;
    }

    public void startPay() {
        // The other six values go through untouched, so the server's sign must already match them.
        WeChatSdk.sendPayReq(mContext, mWxConfig.appId, mWxConfig.partnerId, mWxConfig.prepayId,
                "Sign=WXPay", mWxConfig.nonceStr, mWxConfig.timeStamp, mWxConfig.sign);
    }

    /**
     * Immutable. The outer class reads its private fields directly, which Java allows within one
     * top-level class.
     */
    public static class WxConfig {
        private final String appId;
        private final String partnerId;
        private final String prepayId;
        private final String nonceStr;
        private final String timeStamp;
        private final String sign;

        public WxConfig(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp, String sign) {
            this.appId = appId;
            this.partnerId = partnerId;
            this.prepayId = prepayId;
            this.nonceStr = nonceStr;
            this.timeStamp = timeStamp;
            this.sign = sign;
        }
    }
}
