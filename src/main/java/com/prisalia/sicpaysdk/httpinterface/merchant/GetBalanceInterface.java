/*
 * Queries a sub-merchant's balance at appMerchant/qryBalanceInfo. The sub-merchant code comes from
 * the constructor and is replaced by each get call. get also stamps a time-based message id before
 * it runs the request.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;

/**
 * 
 * <p>
 * 功能：查询余额接口
 */
public abstract class GetBalanceInterface extends BaseAccountInterfaceTask {

	String childMerchantCode;

	public GetBalanceInterface(FormInterface form, String childMerchantCode) {
		super(form, "01", "100005");
		this.childMerchantCode = childMerchantCode;
	}

	@Override
	public String InterfaceName() {
		return "appMerchant/qryBalanceInfo";
	}

	public void get(String merchantCode) {
		// This overwrites the code given to the constructor, so BuildParams sends whichever code
		// was set last.
		this.childMerchantCode = merchantCode;
		setMessageId(String.valueOf(System.currentTimeMillis()));
		RunRequest();
	}

	@Override
	public ContentValues BuildParams() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("merchantId", childMerchantCode);
		return contentValues;
	}
}
