/*
 * Sends a WeChat pay request built from the gateway's two values: the token id goes in as the
 * prepay id and the app id is used for both the request and registration. Partner id, nonce,
 * timestamp and sign are passed as empty strings.
 */
package com.welbelia.pay.wxpay;

import android.content.Context;

import com.welbelia.pay.bean.PayOrderBean;

/**
 * 微信香港钱包 App 支付：网关下单后只返回 token_id（预支付单号）和 app_id。
 */
public class WechatPayHKAppOrderPayment {
    /** 微信支付结果回来后要回到的页面 */
    private static String sJumpTargetPage;

    private final Context mContext;
    private final WxConfig mWxConfig;
    private final PayOrderBean mPayOrder;

    public WechatPayHKAppOrderPayment(Context context, WxConfig wxConfig, PayOrderBean payOrder) {
        this.mContext = context;
        this.mWxConfig = wxConfig;
        this.mPayOrder = payOrder;
    }

    /**
     * Static, so the target is shared by every instance and stays until the next call.
     */
    public static void setJumpTargetPage(String jumpTargetPage) {
        sJumpTargetPage = jumpTargetPage;
    }

    public void startPay() {
        // Nothing is returned; when the SDK is missing, the only sign is WeChatSdk's toast.
        WeChatSdk.sendPayReq(mContext, mWxConfig.appId, "", mWxConfig.tokenId, "Sign=WXPay", "", "", "");
    }

    public static class WxConfig {
        private final String tokenId;
        private final String appId;

        public WxConfig(String tokenId, String appId) {
            this.tokenId = tokenId;
            this.appId = appId;
        }
    }
}
