/*
 * Requests a password-change verification SMS. send stores the phone number and runs the request,
 * and BuildParams then posts that number as corpmanMobile to appUser/modPwdSms, with message type
 * "01" and business code "100009".
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;

/**
 * 
 * <p>
 * 功能：发送验证码短信接口
 */
public abstract class SendVCodeSMSInterface extends BaseAccountInterfaceTask {

	public SendVCodeSMSInterface(FormInterface form) {
		super(form, "01", "100009");
	}

	@Override
	public String InterfaceName() {
		return "appUser/modPwdSms";
	}

	String phone;

	public void send(String phone) {
		this.phone = phone;
		RunRequest();
	}

	@Override
	public ContentValues BuildParams() {
		ContentValues contentValues = new ContentValues();
		contentValues.put("corpmanMobile", phone);
		return contentValues;
	}
}
