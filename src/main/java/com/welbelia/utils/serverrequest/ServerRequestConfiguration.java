/*
 * Holds a debug flag, a server option and a map from request keys to a recorded marker.
 * WriteLinkRecord puts a key with value true, and the ifXxxExist checks report whether that key
 * maps to true. The deprecated overloads build the key by plain concatenation of turnTo and flag,
 * so ("a", 12) and ("a1", 2) both produce "a12" and share one record. Nothing here removes a key
 * or sets it to false.
 */
package com.welbelia.utils.serverrequest;

import java.util.HashMap;

public class ServerRequestConfiguration {
	private boolean isDebug;
	private ServerOption mServerOption;
	/**
	 * Request key to marker; filled by WriteLinkRecord and read by the existence checks, so both
	 * sides must build the key the same way.
	 */
	private HashMap<String, Boolean> asyncTaskRecord = new HashMap<String, Boolean>();

	public ServerRequestConfiguration(boolean isDebug, ServerOption option){
		this.isDebug = isDebug;
		this.mServerOption = option;
	}

	@Override
	public String toString() {
		return "HttpRequestConfiguration [asyncTaskRecord=" + asyncTaskRecord
				+ "]";
	}

	public HashMap<String, Boolean> getAsyncTaskRecord() {
		return asyncTaskRecord;
	}

	/**
	 * Replaces the whole map, dropping every earlier record, and returns this for chaining; a null
	 * map makes later writes and checks throw NullPointerException.
	 */
	public ServerRequestConfiguration setAsyncTaskRecord(HashMap<String, Boolean> asyncTaskRecord) {
		this.asyncTaskRecord = asyncTaskRecord;
		return this;
	}

	@Deprecated
	public void WriteLinkRecord(String turnTo, long flag) {
		// The long is appended as decimal text, e.g. turnTo "list" with flag 3 gives key "list3".
		asyncTaskRecord.put(turnTo + flag, true);// 新建请求记录
	}

	@Deprecated
	public void WriteLinkRecord(String turnTo, String flag) {
		asyncTaskRecord.put(turnTo + flag, true);// 新建请求记录
	}

	public void WriteLinkRecord(String request) {
		asyncTaskRecord.put(request, true);// 新建请求记录
	}

	@Deprecated
	public boolean ifLinkRecordExist(String turnTo, long flag) {// 判断该请求是否已存在
		Boolean value = asyncTaskRecord.get(turnTo + flag);
		if (value != null) {
			if (value == true) {
				return true;
			}
		}
		return false;
	}

	@Deprecated
	public boolean ifRequestRecordExist(String turnTo, String flag) {// 判断该请求是否已存在
		Boolean value = asyncTaskRecord.get(turnTo + flag);
		if (value != null) {
			if (value == true) {
				return true;
			}
		}
		return false;
	}

	public boolean ifRequestRecordExist(String request) {// 判断该请求是否已存在
		// A missing key gives null and counts as not recorded; only a stored true returns true.
		Boolean value = asyncTaskRecord.get(request);
		if (value != null) {
			if (value == true) {
				return true;
			}
		}
		return false;
	}

	public boolean isDebug() {
		return isDebug;
	}

	public ServerOption getServerOption() {
		return mServerOption;
	}
}
