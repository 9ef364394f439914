/*
 * Parses a server reply into a success flag, a code, a message and a JSON body. init takes either
 * body text or a bare number: HttpUtils passes the HTTP status as digits, or 500 after an
 * exception, and such input is recorded as a failure with that number as both message and
 * responseCode. Any other text is parsed as JSON, and checkResponse verifies its sign with the
 * merchant key before it reads resp_code and resp_desc. Only a verified reply whose resp_code is
 * "00" counts as success.
 */
package com.prisalia.http.Interface;

import android.text.TextUtils;

import com.prisalia.http.HttpResponseBean;
import com.prisalia.sicpaysdk.MerchantParams;
import com.prisalia.utils.NotesUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class HttpResponseBeanIm implements HttpResponseBean {

    // 成功 "0" 失败 "1"
	public static final String SUCCESS_CODE = "0";
	public static final String FAIL_CODE = "1";
	/*
	 * 返回的消息
	 */
	protected String message;
	/**
	 * {@link HttpResponseBeanIm#FAIL_CODE}.
	 * {@link HttpResponseBeanIm#SUCCESS_CODE}.
	 */
	protected String code;
	/**
	 * 自定义请求响应码，若未定义此次为空，若有定义（HTTP请求错误）以服务器为准。
	 */
	protected String responseCode;
	
	protected boolean isSuccess = false;
	/**
	 * 请求或接收为空的错误码。
	 */
	protected String requestErrCode;
	/**
	 * 请求或接收为空的错误消息。
	 */
	protected String requestErrMsg;
	
	/**
	 * 服务器返回的json数据。
	 */
	protected JSONObject responseData;
	@Override
	public void init(String responseStr) {
		try {
			NotesUtil.log("responseStr:",responseStr);
			//初始化默认设置
			responseData = new JSONObject();
			// Resetting the body and the flag first keeps a reused bean from holding the previous
			// reply's state.
			isSuccess = false;
			// For example "404" takes this branch. An empty string goes to the else branch, where
			// new JSONObject("") throws and the catch records a failure with the exception
			// message.
			if(!TextUtils.isEmpty(responseStr) && TextUtils.isDigitsOnly(responseStr)){
				message = responseStr;
				code = FAIL_CODE;
				responseCode = message;
			}else{
				responseData = new JSONObject(responseStr);
				checkResponse();//核对返回信息的正确行
			}
		} catch (Exception e) {
			code = FAIL_CODE;
			isSuccess = false;
			message = e.getMessage();
		}

	}
	@Override
	public String getResponseCode() {
		return responseCode;
	}
	
	@Override
	public String getResponseMessage() {
		return message;
	}
	
	@Override
	public void init(InputStream is) {
		init(getStreamString(is));
	}
	
	@Override
	public JSONObject getResponseData() {
		return responseData;
	}

	@Override
	public boolean isSuccess() {
		return isSuccess;
	}

	@Override
	public void progress(int result) {

	}
	
	/**
	 * Reads with the platform default charset and drops line breaks, so "a\nb" becomes "ab"; null
	 * input or a read error gives "".
	 */
	public static String getStreamString(InputStream tInputStream) {
		if (tInputStream != null) {
			try {
				BufferedReader tBufferedReader = new BufferedReader(
						new InputStreamReader(tInputStream));
				StringBuffer tStringBuffer = new StringBuffer();
				String sTempOneLine = new String("");
				while ((sTempOneLine = tBufferedReader.readLine()) != null) {
					tStringBuffer.append(sTempOneLine);
				}
				return tStringBuffer.toString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return "";
	}
	
	protected void setSuccess(boolean isSucces,String errMsg){
		this.message = errMsg;
		this.code = isSucces?SUCCESS_CODE:FAIL_CODE;
		this.isSuccess = isSucces;
	}
	@Override
	public int totalCount() {
		return 0;
	}
	/**
	 * The requestErrCode branch sets responseCode here, but the final setSuccess call replaces the
	 * message and the flag with the outcome of the sign and resp_code check.
	 */
	public void checkResponse() {

		String msg = "";
		boolean isSuccess = false;
		if(!TextUtils.isEmpty(requestErrCode)){
			responseCode = requestErrCode;
			setSuccess(false, requestErrMsg);
		}
		if(responseData != null){
			// A bad sign leaves responseCode unchanged and reports "sign error".
			if(!HttpRequestBeanIm.checkSign(responseData,MerchantParams.getMerchantKey(null))){
				msg = "sign error";
				isSuccess = false;
			}else{
				responseCode = responseData.optString("resp_code");
				msg = responseData.optString("resp_desc");
				if("00".equals(responseCode)){
					code = SUCCESS_CODE;
					isSuccess = true;
				}else{
					isSuccess = false;
				}
			}
		}else{
			msg = "response is empty";
			isSuccess = false;
		}
		setSuccess(isSuccess,msg);
	}
}
