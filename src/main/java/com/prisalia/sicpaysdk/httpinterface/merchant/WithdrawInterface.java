/*
 * Requests a real-time withdrawal to a bank account at appDsf/realTimeDF. withdraw stores the
 * sub-merchant, bank, identity, holder and amount details and runs the request. BuildParams maps
 * these to snake_case parameters, adding a fixed business_code, currency CNY, id_type "0" and the
 * terminal number from MerchantParams.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.sicpaysdk.MerchantParams;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;

/**
 * 
 * <p>
 * 功能：提现
 * 
 */
public abstract class WithdrawInterface extends BaseAccountInterfaceTask {

	public WithdrawInterface(FormInterface form) {
		super(form, "01", "200001");
	}

	@Override
	public String InterfaceName() {
		return "appDsf/realTimeDF";
	}

	String childMerchantCode;
	String bankCode;
	String identityCode;
	String accountName;
	String bankNumber;
	double withdrawAmount;

	/**
	 * The argument order differs from the field order: identityCode comes before bankNumber and
	 * accountName, and callers must pass them in that order.
	 */
	public void withdraw(String childMerchantCode, String bankCode,
			String identityCode, String bankNumber, String accountName,
			double amount) {
		this.childMerchantCode = childMerchantCode;
		this.bankCode = bankCode;
		this.bankNumber = bankNumber;
		this.accountName = accountName;
		this.withdrawAmount = amount;
		this.identityCode = identityCode;
		RunRequest();
	}

	@Override
	public ContentValues BuildParams() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("business_code", "B00302");
		contentValues.put("user_id", childMerchantCode);
		contentValues.put("bank_code", bankCode);
		contentValues.put("account_no", bankNumber);
		contentValues.put("account_name", accountName);
		// 金额转换为分，四舍五入避免浮点误差
		contentValues.put("amount", (int) Math.round(withdrawAmount * 100));
		contentValues.put("terminal_no", MerchantParams.getTerminal(mBaseForm.getContext()));
		contentValues.put("currency", "CNY");
		contentValues.put("id_type", "0");
		contentValues.put("ID", identityCode);
		return contentValues;
	}
}
