/*
 * Holds the parsed GetSelfUserInfo response. Gson fills the private fields by their exact names,
 * so UserName, MobilePhone, ResultType and ResultMessage must match the server's JSON keys.
 * ResultType stays 0 when that key is absent.
 */
package com.welbelia.ecommerce.getSelfUserInfo.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

public class GetSelfUserInfoResultBean implements BaseBuzObjDataManager.ResultType {
	private String ResultMessage;
	private String UserName;
	private String MobilePhone;
	private int ResultType;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getMobilePhone() {
		return MobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		MobilePhone = mobilePhone;
	}

	@Override
	public int getResultType() {
		return ResultType;
	}

	 @Override
	public String getResultMessage() {
		return ResultMessage;
	}
}
