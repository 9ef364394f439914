/*
 * Every SDK type is reached through the context's class loader and reflection, so this code
 * compiles without the SDK. Any failure falls into one catch that logs, shows a short toast and
 * returns false. That includes a missing class, a renamed method or field, or an exception thrown
 * by the SDK.
 */
package com.welbelia.pay.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.welbelia.pay.R;

/**
 * 经微信 SDK（com.tencent.mm.opensdk，运行时反射加载）发出支付请求。支付结果由微信回调 WXPayEntryActivity。
 */
class WeChatSdk {

    /**
     * @return 请求已发给微信时为 true；找不到 SDK 时提示并返回 false
     */
    static boolean sendPayReq(Context context, String appId, String partnerId, String prepayId,
                              String packageValue, String nonceStr, String timeStamp, String sign) {
        ClassLoader loader = context.getClassLoader();
        try {
            Object api = loader.loadClass("com.tencent.mm.opensdk.openapi.WXAPIFactory")
                    .getMethod("createWXAPI", Context.class, String.class, boolean.class)
                    .invoke(null, context, appId, true);
            Class<?> payReqClass = loader.loadClass("com.tencent.mm.opensdk.modelpay.PayReq");
            // newInstance needs a public no-argument constructor. The seven fields are then
            // written by name, so a renamed field throws NoSuchFieldException and ends in the
            // catch.
            Object payReq = payReqClass.newInstance();
            payReqClass.getField("appId").set(payReq, appId);
            payReqClass.getField("partnerId").set(payReq, partnerId);
            payReqClass.getField("prepayId").set(payReq, prepayId);
            payReqClass.getField("packageValue").set(payReq, packageValue);
            payReqClass.getField("nonceStr").set(payReq, nonceStr);
            payReqClass.getField("timeStamp").set(payReq, timeStamp);
            payReqClass.getField("sign").set(payReq, sign);
            Class<?> apiClass = loader.loadClass("com.tencent.mm.opensdk.openapi.IWXAPI");
            // The app id is registered before sending. sendReq is looked up with BaseReq as its
            // parameter type because getMethod matches the declared type, not PayReq.
            apiClass.getMethod("registerApp", String.class).invoke(api, appId);
            Object sent = apiClass.getMethod("sendReq", loader.loadClass("com.tencent.mm.opensdk.modelbase.BaseReq")).invoke(api, payReq);
            // The boolean result arrives boxed. Boolean.TRUE.equals turns a null or non-Boolean
            // result into false instead of throwing.
            return Boolean.TRUE.equals(sent);
        } catch (Exception e) {
            e.printStackTrace();
            // The same toast appears for every caught exception, not only a missing SDK.
            Toast.makeText(context, R.string.prisalia_cashier_home_no_wx_sdk, Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
