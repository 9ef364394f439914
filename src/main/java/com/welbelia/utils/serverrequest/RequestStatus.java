/*
 * Holds one status entry from the reply, a numeric code and a message, with getters only; toString
 * prints both fields.
 */
package com.welbelia.utils.serverrequest;

import java.io.Serializable;

/**
 * 后台返回的状态:StateList中的一项 {"StateCode":1001,"StateMsg":"..."}<br>
 * 1001 成功;其他为失败
 */
public class RequestStatus implements Serializable {
	private int StateCode;
	private String StateMsg;

	public int getStateCode() {
		return StateCode;
	}

	public String getStateMsg() {
		return StateMsg;
	}

	@Override
	public String toString() {
		return "RequestStatus [StateCode=" + StateCode + ", StateMsg=" + StateMsg + "]";
	}
}
