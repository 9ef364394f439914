/*
 * Starts an Alipay payment by loading the Alipay PayTask class through reflection, so it works
 * only when the host app bundles that SDK. The pay call runs on a new thread. Its result map is
 * turned into a JSON result built on the order info and posted to the caller's Handler as a string
 * with what set to 0. callAliPay returns true once the thread starts, and returns false after an
 * alert if the class, constructor or method can't be reached.
 */
package com.prisalia.sicpaysdk.thridpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.prisalia.R;
import com.prisalia.sicpaysdk.PrisaliaPayReusltUtil;
import com.prisalia.utils.NotesUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayUtil {
    /**
     * The outcome arrives later through handler, not through the return value; true only means the
     * payment thread was started.
     */
    public static boolean callAliPay(final String payInfo, final Activity activity, final Handler handler, final JSONObject orderInfo) {
        ClassLoader cl = activity.getClass().getClassLoader();
        try {
            // The class is looked up by name in the activity's class loader. Each of the five
            // reflective exceptions caught below falls through to the alert and a false return.
            final Class payTask = cl.loadClass("com.alipay.sdk.app.PayTask");
            Constructor constructor =  payTask.getConstructor(Activity.class);
            final Object payObject = constructor.newInstance(activity);
            final Method payV2Method = payTask.getMethod("payV2", String.class, boolean.class);

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    Map<String, String> paramMap = null;
                    try {
                        // If invoke throws, paramMap stays null. After the alert, a result message
                        // is still sent, built from a PayResult whose fields are all null.
                        paramMap = (Map<String, String>) payV2Method.invoke(payObject, payInfo, true);
                    } catch (IllegalAccessException|InvocationTargetException e) {
                        NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_alipay_sdk);
                    }
                    NotesUtil.log("alipay hk ", String.valueOf(paramMap));
                    JSONObject retObject = dealAlipayResult(paramMap, orderInfo, activity);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    // The JSON travels as a string, so the receiver must parse msg.obj back into a
                    // JSONObject.
                    msg.obj = retObject.toString();
                    handler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
            return true;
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
        }
        NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_alipay_sdk);
        return false;
    }

    /**
     * Sent as msg.what so the handler can tell this result apart from its other messages.
     */
    private static final int SDK_PAY_FLAG = 0;

    /**
     * Starts from a success template built from orderInfo and overrides resp_code with "97" when
     * Alipay reports status 9000. Otherwise it sets "99" and copies the memo into resp_desc. The
     * raw result string goes into resp_thrid_info either way. Example: status "6001" is not
     * "9000", so resp_code becomes "99".
     */
    private static JSONObject dealAlipayResult(Map<String, String> paramMap, JSONObject orderInfo, Context context) {
        JSONObject payReult = PrisaliaPayReusltUtil.buildSuccessWithOrderInfo(orderInfo, context);
        PayResult payResult = new PayResult(paramMap);
        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
        String resultInfo = payResult.getResult();// 同步返回需要验证的信息

        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        try {
            if (TextUtils.equals(resultStatus, "9000")) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                payReult.put("resp_code", "97");
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                payReult.put("resp_code", "99");
                payReult.put("resp_desc", payResult.getMemo());
            }
            payReult.put("resp_thrid_info", resultInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payReult;
    }

    /**
     * Holds the three values read from Alipay's result map. A field stays null when the map is
     * null or lacks that key, so a null status falls to the "99" branch.
     */
    static class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        public String getMemo() {
            return memo;
        }

        public String getResult() {
            return result;
        }

        public String getResultStatus() {
            return resultStatus;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("resultStatus={").append(resultStatus).append("};memo={")
                    .append(memo).append("};result={").append(result)
                    .append("}");
            return sb.toString();
        }
    }
}
