/*
 * Builds the JSON result that the payment screens hand back. resp_code is "00" on success and "99"
 * otherwise, resp_desc carries the message, and the success variant adds order and payer fields
 * copied from the payment response. The setPayResult overloads patch one of those two keys on an
 * existing object. The finished object then leaves through one of two exits, a local broadcast or
 * an activity result. Each exit puts the object as a string under the extra "prisaliaPayResult"
 * and then finishes the activity.
 */
package com.prisalia.sicpaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.prisalia.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PrisaliaPayReusltUtil {
    public static final int PRISALIA_SDK_REQUST_PAY = 65281;
    public static final int PRISALIA_SDK_REQUST_WITHHOLE_PROTOCOL = 65283;

    public static final String PAY_RESULT_RECEIVER = "com.prisalia.sicpaysdk.PayResultReceiver";

    public static JSONObject buildResultData(boolean isOk,String message){
        String result = isOk?"00":"99";
        return buildResultData(result,message);
    }

    public static JSONObject buildResultData(String result,String message){
        JSONObject responseObj = new JSONObject();
        try {
            responseObj.put("resp_code",result);
            responseObj.put("resp_desc",message);
        } catch (JSONException e) {
            // If a put fails, an empty object is returned instead of a partly filled one, so
            // callers may get no resp_code at all.
            responseObj = new JSONObject();
        }
        return responseObj;
    }

    public static JSONObject buildSuccessWithOrderInfo(JSONObject payResultJson,Context context){
        JSONObject responseObj = buildResultData(true, context.getString(R.string.prisalia_cashier_payresult_succ));
        try {
            // payResultJson must not be null. A missing source field becomes an empty string
            // through optString, and the field copied as amount is ConvertAmount.
            responseObj.put("order_no",payResultJson.optString("OrderNo"));
            responseObj.put("pay_no",payResultJson.optString("PayNo"));
            responseObj.put("amount",payResultJson.optString("ConvertAmount"));
            responseObj.put("user_name",payResultJson.optString("UserName"));
            responseObj.put("user_mobile",payResultJson.optString("UserMobile"));
        } catch (JSONException e) {

        }
        return responseObj;
    }


    public static void setPayResult(JSONObject payResultJson, String message){
        // If either argument is null, nothing is changed.
        if(payResultJson!=null && message!=null){
            try {
                payResultJson.put("resp_desc",message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static void setPayResult(JSONObject payResultJson, boolean isOK){
        String resultCode = isOK?"00":"99";
        if(payResultJson==null){
            return;
        }
        try {
            payResultJson.put("resp_code",resultCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The broadcast stays inside the app (a local broadcast). The activity finishes only
     * after the result has been sent.
     */
    public static void sendPayResultReceiverAndBack(Activity activity, JSONObject payRetCodeJson){
        Intent intent = new Intent();
        intent.setAction(PrisaliaPayReusltUtil.PAY_RESULT_RECEIVER);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("prisaliaPayResult", payRetCodeJson.toString());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        activity.finish();
    }

    public static void back(Activity activity, JSONObject payRetCodeJson){
        Intent intent = new Intent();
        intent.putExtra("prisaliaPayResult", payRetCodeJson.toString());
        // The result must be set before finish for the caller to receive it. RESULT_OK is used
        // whatever resp_code says, so callers must read resp_code from the JSON.
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }


}
