/*
 * Applies to open a payment product for a sub-merchant at appMerchant/busiInfo. apply takes a
 * BusiPayBean; if the bean is null it shows an alert and stops. Otherwise it stamps a message id
 * and runs the request, and BuildParams sends the bean's fields along with the tag string from
 * getBusiItem.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;
import com.prisalia.sicpaysdk.httpinterface.account.BaseAccountInterfaceTask;
import com.prisalia.utils.NotesUtil;

/**
 * 
 * <p>
 * 功能：申请开通支付方式接口
 */
public abstract class ApplyBusiInterface extends BaseAccountInterfaceTask {

	BusiPayBean busiPayBean;

	public ApplyBusiInterface(FormInterface form) {
		super(form, "01", "100003");
	}

	@Override
	public String InterfaceName() {
		return "appMerchant/busiInfo";
	}

	public void apply(BusiPayBean busiPayBean) {
		this.busiPayBean = busiPayBean;
		// The field is assigned before the null check, so after a null call it stays null and no
		// request is sent.
		if (busiPayBean == null) {
			NotesUtil.alert(mBaseForm.getContext(), "params error");
			return;
		}
		// The message id is the current time in milliseconds, so each apply call gets its own id.
		setMessageId(String.valueOf(System.currentTimeMillis()));
		RunRequest();
	}

	@Override
	public ContentValues BuildParams() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("merchantId", busiPayBean.childMerchantCode);
		contentValues.put("cycleValue", busiPayBean.settlementCycle);
		contentValues.put("allotFlag", busiPayBean.allotFlag);
		contentValues.put("handleType", busiPayBean.handleType);
		contentValues.put("busiList", busiPayBean.getBusiItem());
		return contentValues;
	}
}
