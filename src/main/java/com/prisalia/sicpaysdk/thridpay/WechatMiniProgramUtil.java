/*
 * Opens a WeChat mini program through the WeChat open SDK, loaded by reflection. It creates the
 * API object for the request's appid and builds the nested Req of WXLaunchMiniProgram from
 * userName, miniprogramType and path in reqObject. It then registers the appid and sends the
 * request. Returns true once sendReq is invoked; any class, method or field that can't be found
 * ends in an alert and false.
 */
package com.prisalia.sicpaysdk.thridpay;

import android.app.Activity;
import android.content.Context;

import com.prisalia.R;
import com.prisalia.utils.NotesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class WechatMiniProgramUtil {
    public static boolean callWXMiniProgram(JSONObject reqObject, Activity activity) {
        ClassLoader cl = activity.getClass().getClassLoader();
        try {
            Class wxApiFactoryClass = cl.loadClass("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            Method method = wxApiFactoryClass.getMethod("createWXAPI", Context.class, String.class, boolean.class);
            // The appid from reqObject is used here and again at registration; optString gives ""
            // when the key is absent.
            Object iwxApi = method.invoke(null, activity, reqObject.optString("appid"), true);
            String wxminiReqCalz = "com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram";
            Class wxLaunchClass = cl.loadClass(wxminiReqCalz);
            // getClasses lists only public member classes. If none is named Req, the loop ends and
            // the method also alerts and returns false.
            Class[] childClass = wxLaunchClass.getClasses();
            if (childClass != null && childClass.length > 0) {
                for(int i = 0; i < childClass.length; i++) {
                    if (childClass[i].getSimpleName().equals("Req")) {
                        Class reqClass = childClass[i];
                        Object reqObj = reqClass.newInstance();
                        Field username = reqClass.getField("userName");
                        username.set(reqObj, reqObject.optString("userName"));
                        Field miniprogramType = reqClass.getField("miniprogramType");
                        // Defaults to 0 when the key is absent or not a number. The value is boxed
                        // to Integer, and Field.set unwraps it for an int field.
                        miniprogramType.set(reqObj, reqObject.optInt("miniprogramType", 0));
                        Field path = reqClass.getField("path");
                        path.set(reqObj, reqObject.optString("path"));

                        //注册并发起小程序请求
                        Class iwxApiClass = cl.loadClass("com.tencent.mm.opensdk.openapi.IWXAPI");
                        Method regist = iwxApiClass.getMethod("registerApp", String.class);
                        regist.invoke(iwxApi, reqObject.optString("appid"));
                        // sendReq is resolved with BaseReq as its parameter type, so reqObj must
                        // be an instance of that class for invoke to accept it.
                        Method send = iwxApiClass.getMethod("sendReq", cl.loadClass("com.tencent.mm.opensdk.modelbase.BaseReq"));
                        send.invoke(iwxApi, reqObj);
                        return true;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        NotesUtil.alert(activity, R.string.prisalia_wx_miniprogram_no_wx_sdk);
        return false;
    }
}
