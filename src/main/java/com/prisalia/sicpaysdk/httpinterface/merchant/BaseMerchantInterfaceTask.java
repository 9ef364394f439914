/*
 * Base class for merchant HTTP tasks. It holds the merchant code, message type, business code and
 * an optional message id, and builds a MerchantRequstBean from them and the subclass's
 * InterfaceName. It supplies a MerchantResponseBean for the reply, and on success it unwraps the
 * reply's "body" object before passing it to SuccWithBody, which subclasses must implement.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.text.TextUtils;

import com.prisalia.base.FormInterface;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.http.HttpResponseBean;
import com.prisalia.http.Interface.BaseHttpInterfaceTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <p>
 * 功能：接口请求基础类
 */
public abstract class BaseMerchantInterfaceTask extends BaseHttpInterfaceTask {

	String messageId;
	String messageType;
	String businessCode;
	String merchantCode;

	public void setMerchantCode(String merchantCode) {
		this.merchantCode = merchantCode;
	}

	public BaseMerchantInterfaceTask(FormInterface form, String merchantCode,
			String messageType, String businessCode) {
		super(form);
		this.merchantCode = merchantCode;
		this.messageType = messageType;
		this.businessCode = businessCode;
	}

	@Override
	public void SuccCallBack(JSONObject bodys) {
		JSONObject body = bodys.optJSONObject("body");
		// A missing or empty body is replaced by a new empty JSONObject, so SuccWithBody never
		// receives null.
		if (body == null || body.length() <= 0) {
			body = new JSONObject();
		}
		SuccWithBody(body);
	}

	public abstract void SuccWithBody(JSONObject body);

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/**
	 * Splits a query string such as "a=1&b=x=y" into {a=1, b=x=y}. Each pair is cut at its first
	 * '=', so any later '=' stays in the value, and a repeated key keeps its last value.
	 */
	public Map parseMap(String Param) {
		Map map = new HashMap();
		String[] params = Param.split("&");
		for (int i = 0; i < params.length; i++) {
			int index = params[i].indexOf("=");
			String key = params[i].substring(0, index);
			String value = params[i].substring(index + 1, params[i].length());
			map.put(key, value);
		}
		return map;
	}

	@Override
	public HttpResponseBean getHttpResponseBean() {
		MerchantResponseBean responseBean = new MerchantResponseBean(
				mBaseForm.getContext());
		return responseBean;
	}

	@Override
	protected HttpRequestBean getRequestBean() {
		MerchantRequstBean requestBean = new MerchantRequstBean(
				mBaseForm.getContext(), InterfaceName(), merchantCode,
				messageType, businessCode);
		// If no id has been set, the current millisecond time is used; once an id is set, every
		// later request reuses it until it is changed.
		if (TextUtils.isEmpty(messageId)) {
			requestBean.setMessageId(String.valueOf(System.currentTimeMillis()));
		} else {
			requestBean.setMessageId(messageId);
		}
		return requestBean;
	}

}
