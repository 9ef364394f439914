/*
 * Parses an ad service reply. init(String) treats an all-digit string as an error code and
 * otherwise parses JSON. checkResponse then maps the reply's code "0000" to code "0" and success,
 * and maps any other value to "1".
 */
package com.prisalia.sicpaysdk.httpinterface.ad;

import android.text.TextUtils;

import com.prisalia.http.Interface.HttpResponseBeanIm;

import java.io.InputStream;

import org.json.JSONObject;

public class ADResponseBean extends HttpResponseBeanIm {
    @Override
    public void checkResponse() {

        // A missing JSON object counts as a failure with a fixed message.
        if (responseData == null) {
            code = "1";
            message = "response is empty";
            isSuccess = false;
            return;
        }

        responseCode = responseData.optString("code");
        message = responseData.optString("desc");
        if ("0000".equals(responseCode)) {
            code = "0";
            isSuccess = true;
        } else {
            code = "1";
            isSuccess = false;
        }
    }


    @Override
    public void init(InputStream inStream) {
        String responseString = HttpResponseBeanIm.getStreamString(inStream);
        init(responseString);
    }

    @Override
    public void init(String responseString) {
        try {
            // A reply such as "404" becomes both the message and the responseCode, with code "1";
            // isSuccess is left as it was.
            if (!TextUtils.isEmpty(responseString) && TextUtils.isDigitsOnly(responseString)) {
                this.message = responseString;
                this.code = "1";
                responseCode = responseString;
            } else {
                // Text that is not JSON makes the constructor throw, and the catch then sets code
                // "1" with the exception's message.
                responseData = new JSONObject(responseString);
                isSuccess = false;
                checkResponse();
            }
        } catch (Exception e) {
            this.code = "1";
            this.isSuccess = false;
            this.message = e.getMessage();
        }
    }
}
