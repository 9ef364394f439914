/*
 * Requests a registration verification SMS. send stores the phone number and runs the request, and
 * BuildParams then posts that number as corpmanMobile to appUser/registerSms, with message type
 * "01" and business code "100012".
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;

import com.prisalia.base.FormInterface;

/**
 * 
 * <p>
 * 功能：注册获取验证码
 * 
 */
public abstract class RegistrVCodeSMSInterface extends
		BaseAccountInterfaceTask {

	public RegistrVCodeSMSInterface(FormInterface form) {
		super(form, "01", "100012");
	}

	@Override
	public String InterfaceName() {
		return "appUser/registerSms";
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
