/*
 * Queries the result of a payment-product application at appMerchant/qryAuthInfo.
 * querySettleRusult stores the sub-merchant code and runs the request, and BuildParams sends that
 * code as merchantId, with message type "01" and business code "100004".
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;

/**
 * 
 * <p>
 * 功能：申请开通支付方式结果查询接口
 */
public abstract class SettledResultQueryInterface extends
		BaseAccountInterfaceTask {

	public SettledResultQueryInterface(FormInterface form) {
		super(form, "01", "100004");
	}

	String childMerchantCode;

	@Override
	public String InterfaceName() {
		return "appMerchant/qryAuthInfo";
	}

	public void querySettleRusult(String childMerchantCode) {
		this.childMerchantCode = childMerchantCode;
		RunRequest();
	}

	@Override
	public ContentValues BuildParams() {
		ContentValues contentValues = new ContentValues();
		// This is the same single merchantId parameter that GetBalanceInterface sends; only the
		// endpoint and business code differ.
		contentValues.put("merchantId", childMerchantCode);
		return contentValues;
	}

}
