/*
 * Turns an SDKCommonDomain result into the account response bean's fields. The constructor takes
 * the request message id and JSON from the domain object, and init copies the success flag,
 * response code and message before running checkResponse. checkResponse decides final success from
 * the response code and the head/body JSON. Any exception along the way sets code "1", marks
 * failure and keeps the exception message.
 */
package com.prisalia.sicpaysdk.domain;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.sicpaysdk.httpinterface.account.AccountResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCommonResponseBean extends AccountResponseBean {
    private JSONObject ipayJson;
    private SDKCommonDomain sdkCommonDomain;

    public SDKCommonResponseBean(final Context context, final SDKCommonDomain sdkCommonDomain) {
        super(context, sdkCommonDomain.getReqMsgId());
        this.ipayJson = sdkCommonDomain.getIpayJson();
        // The domain object has to be assigned before init, because both init and checkResponse
        // read it.
        this.sdkCommonDomain = sdkCommonDomain;
        this.init(ipayJson);
    }

    public void init(JSONObject responseData) {
        try {

            this.responseData = responseData;

            this.isSuccess = this.sdkCommonDomain.isSucc();

                this.requestErrCode = this.sdkCommonDomain.respCode();
                this.requestErrMsg = this.sdkCommonDomain.respMsg();

            this.checkResponse();

        } catch (Exception e) {
            this.code = "1";
            this.isSuccess = false;
            this.message = e.getMessage();
        }

    }

    @Override
    public void checkResponse() {
        head = responseData.optJSONObject("head");
        body = responseData.optJSONObject("body");
        responseCode = sdkCommonDomain.respCode();
        String responseMsg = sdkCommonDomain.respMsg();

        // On "000000", success also needs a head object and, if a reqMsgId was sent, a matching
        // head.reqMsgId. For example, sending "A1" and getting "B2" back fails with "reqMsgId
        // error", while an empty local id skips the check.
        if ("000000".equals(responseCode)) {
            if(head == null) {
                this.setSuccess(false, "Data format error");
                return;
            }
            // pass the session token on to the body
            if(body != null && !TextUtils.isEmpty(sdkCommonDomain.getiPay().getCommon().getTokenId())){
                try {
                    body.put("tokenId", sdkCommonDomain.getiPay().getCommon().getTokenId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String resReqMsgId = head.optString("reqMsgId");
            if (!TextUtils.isEmpty(reqMsgId) && !reqMsgId.equals(resReqMsgId)) {
                this.setSuccess(false, "reqMsgId error");
                return;
            }
            this.setSuccess(true, responseMsg);
        } else if ("100011".equals(responseCode)) {
            // 100011 also counts as success
            this.setSuccess(true, responseMsg);
        } else {

            // Any other code is a failure and carries the domain's message.
            this.setSuccess(false, responseMsg);
        }
    }

}
