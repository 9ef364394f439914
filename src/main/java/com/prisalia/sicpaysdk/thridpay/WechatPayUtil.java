/*
 * Starts a WeChat payment through the WeChat open SDK, reached by reflection so this code needs no
 * compile-time link to it. callWXPay creates the API object for the appid and copies fields from
 * the JSON into a PayReq. It then registers the app and sends the request. It returns true once
 * sendReq has been invoked, or false after an alert when any reflective step fails.
 */
package com.prisalia.sicpaysdk.thridpay;

import android.app.Activity;
import android.content.Context;

import com.prisalia.R;
import com.prisalia.utils.NotesUtil;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

/**
 * 只为了调用微信sdk
 */

public class WechatPayUtil {
    public static boolean callWXPay(JSONObject wxInfo, Activity activity) {
        // The activity's class loader finds the SDK classes only if the app includes them;
        // otherwise ClassNotFoundException leads to the alert.
        ClassLoader wxLoader = activity.getClass().getClassLoader();
        try {
            // createWXAPI is static, so invoke gets null as its target.
            Object api = wxLoader.loadClass("com.tencent.mm.opensdk.openapi.WXAPIFactory").getMethod("createWXAPI", Context.class, String.class, boolean.class).invoke(null, activity, wxInfo.optString("appid"), true);
            Class<?> payReqClass = wxLoader.loadClass("com.tencent.mm.opensdk.modelpay.PayReq");
            Object payReq = payReqClass.newInstance();
            // Each PayReq field comes from a JSON key, such as "partnerid" to partnerId and
            // "paySign" to sign; a missing key becomes an empty string through optString.
            payReqClass.getField("appId").set(payReq, wxInfo.optString("appid"));
            payReqClass.getField("partnerId").set(payReq, wxInfo.optString("partnerid"));
            payReqClass.getField("prepayId").set(payReq, wxInfo.optString("prepayid"));
            payReqClass.getField("packageValue").set(payReq, wxInfo.optString("package"));
            payReqClass.getField("nonceStr").set(payReq, wxInfo.optString("noncestr"));
            payReqClass.getField("timeStamp").set(payReq, wxInfo.optString("timestamp"));
            payReqClass.getField("sign").set(payReq, wxInfo.optString("paySign"));
            Class<?> wxApiClass = wxLoader.loadClass("com.tencent.mm.opensdk.openapi.IWXAPI");
            // The app is registered with the same appid before the request is sent.
            wxApiClass.getMethod("registerApp", String.class).invoke(api, wxInfo.optString("appid"));
            // getMethod matches parameter types exactly, so sendReq is looked up with BaseReq, the
            // type it declares, rather than PayReq.
            wxApiClass.getMethod("sendReq", wxLoader.loadClass("com.tencent.mm.opensdk.modelbase.BaseReq")).invoke(api, payReq);
            // The result of sendReq is not checked, so true means only that the request was handed
            // to the SDK, not that payment succeeded.
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_wx_sdk);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_wx_sdk);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_wx_sdk);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_wx_sdk);
        } catch (InstantiationException e) {
            e.printStackTrace();
            NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_wx_sdk);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_wx_sdk);
        }
        return false;
    }

}
