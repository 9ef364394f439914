/*
 * Removes a bank card. delete stores the card number and runs the request to appMerchant/bankInfo.
 * BuildParams sends that number as bankaccountNo, with handleType 1 and the sub-merchant code from
 * MerchantParams.CHILD_MERCHANT_CODE, under message type "01" and business code "100002".
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.sicpaysdk.MerchantParams;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;

/**
 * 
 * <p>
 * 功能：删除银行卡接口
 */
public abstract class DeleteBankInterface extends BaseAccountInterfaceTask {

	public DeleteBankInterface(FormInterface form) {
		super(form, "01", "100002");
	}

	@Override
	public String InterfaceName() {
		return "appMerchant/bankInfo";
	}

	String bankNumber;

	public void delete(String bankNumber) {
		this.bankNumber = bankNumber;
		RunRequest();
	}

	@Override
	public ContentValues BuildParams() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("bankaccountNo", bankNumber);
		// handleType is fixed at 1 here, whereas ApplyBusiInterface takes handleType from its
		// bean.
		contentValues.put("handleType", 1);
		contentValues.put("merchantId", MerchantParams.CHILD_MERCHANT_CODE);
		return contentValues;
	}
}
