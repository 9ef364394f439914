/*
 * Submits a payment to appSDK/paySubmit.do, passing message type "01" and business code "100005"
 * to the account base class. A paySubmit call stores the bank code, plus an auth code if one is
 * given, and then starts the request. The request bean that the base class builds is stamped with
 * the merchant code read from the form's context.
 */
package com.prisalia.sicpaysdk.httpinterface.SDK;

import com.prisalia.base.FormInterface;
import com.prisalia.http.HttpRequestBean;
import com.prisalia.sicpaysdk.PrisaliaSDKConstants;
import com.prisalia.sicpaysdk.httpinterface.account.AccountRequstBean;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;

/**
 * 
 * <p>
 * 功能：支付提交接口
 */
public abstract class PaySubmitInterface extends BaseAccountInterfaceTask {

	public PaySubmitInterface(FormInterface form) {
		super(form, "01", "100005");
	}

	@Override
	public String InterfaceName() {
		return "appSDK/paySubmit.do";
	}

	protected String bankCode;
	protected String authCode;

	public void paySubmit(String bankCode) {
		this.bankCode = bankCode;
		// The one-argument form resets authCode to an empty string, so an auth code left from an
		// earlier two-argument call is not carried over.
		this.authCode = "";
		RunRequest();
	}

	public void paySubmit(String bank, String authCode) {
		this.bankCode = bank;
		this.authCode = authCode;
		RunRequest();
	}

	@Override
	protected HttpRequestBean getRequestBean() {
		HttpRequestBean requestBean = super.getRequestBean();
		// The merchant code is set only when the base class returns an AccountRequstBean; any
		// other bean type is returned unchanged.
		if (requestBean instanceof AccountRequstBean) {
			((AccountRequstBean) requestBean).setMerchantCode(
					PrisaliaSDKConstants.getMerchantCode(mBaseForm.getContext()));
		}
		return requestBean;
	}

	@Override
	public String merchantNo() {
		return PrisaliaSDKConstants.getMerchantCode(mBaseForm.getContext());
	}
}
