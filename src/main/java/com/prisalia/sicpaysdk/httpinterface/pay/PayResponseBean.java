/*
 * Parses a payment reply into code, message, responseCode and isSuccess. A body made only of
 * digits is kept as a bare failure code. Any other body is read as XML, converted to JSON,
 * unwrapped from its root element, then checked for a valid signature and a result code. Code "0"
 * with isSuccess true marks success, and every failure path, including a thrown exception, sets
 * code "1".
 */
package com.prisalia.sicpaysdk.httpinterface.pay;

import android.text.TextUtils;

import com.prisalia.http.Interface.HttpRequestBeanIm;
import com.prisalia.http.Interface.HttpResponseBeanIm;
import com.prisalia.sicpaysdk.MerchantParams;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.InputStream;

import org.json.JSONObject;

public class PayResponseBean extends HttpResponseBeanIm {
	@Override
	public void init(InputStream inputStream) {
		String inputString = getStreamString(inputStream);
		init(inputString);
	}
	
	@Override
	public void init(String inputString) {
		try {
			responseData = new JSONObject();
			isSuccess = false;
			// A body such as "404" is taken as the failure code itself, so no XML parse or sign
			// check happens.
			if (!TextUtils.isEmpty(inputString) && TextUtils.isDigitsOnly(inputString)) {
				message = inputString;
				code = "1";
				responseCode = inputString;
			} else {
                XmlToJson.Builder builder = new XmlToJson.Builder(inputString);
                responseData = builder.build().toJson();
                if (responseData != null && responseData.has("root")) {
                    responseData = responseData.optJSONObject("root");
                }
				checkResponse();
			}
		} catch (Exception e) {
			code = "1";
			isSuccess = false;
			message = e.getMessage();
		}
	}

	@Override
	public void checkResponse() {
		if (responseData == null) {
			code = "1";
			message = "response is empty";
			isSuccess = false;
			return ;
		}
		// The signature is verified against the merchant key before any result field is read, and
		// a mismatch stops here with "sign error".
		String backKey = MerchantParams.getMerchantKey(null);
		boolean isSignOK = HttpRequestBeanIm.checkSign(responseData, backKey);
		if (!isSignOK) {
			message = "sign error";
			code = "1";
			isSuccess = false;
			return ;
		}
		responseCode = responseData.optString("resp_code");
		message = responseData.optString("resp_desc");
		// Only resp_code "00" counts as success; any other value, including an absent one read as
		// "", is a failure.
		if ("00".equals(responseCode)) {
			code = "0";
			isSuccess = true;
		} else {
			code = "1";
			isSuccess = false;
		}
	}
}
