/*
 * Parses one server JSON reply, all within the constructor. The "StateList" string is read with
 * org.json and deserialized by Gson into RequestStatus objects. These are split into the success
 * status (code 1001) and a list of failures. "ResultData" is read in a second, independent step.
 * Parse errors are logged and swallowed, leaving the fields at their defaults, so getters can
 * return null. The later queries scan the failure list for codes 1004 and 1002.
 */
package com.welbelia.utils.serverrequest;

import com.welbelia.utils.resource.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResultParser {
	private final String mResultString;
	private ArrayList<RequestStatus> mFailRequestStatuses = new ArrayList<>();
	private String mResultData;
	private ArrayList<RequestStatus> mRequestStatuses;
	private RequestStatus mSuccRequestStatus;

	public ServerResultParser(String resultString) {
		mResultString = resultString;

		try {
			JSONObject resultObjectJson = new JSONObject(mResultString);
			String stateList = resultObjectJson.getString("StateList");
			// A literal "null" StateList returns from the constructor at once, which also skips
			// reading ResultData, so getResultData then returns null.
			if (stateList.equals("null")) {
				return;
			}

			mRequestStatuses = new Gson().fromJson(stateList, new TypeToken<ArrayList<RequestStatus>>() {
			}.getType());
			// 状态码1001为成功，其余归为失败
			for (RequestStatus requestStatus : mRequestStatuses) {
				if (requestStatus.getStateCode() == 1001) {
					// If several statuses carry 1001, the last one in list order is kept.
					mSuccRequestStatus = requestStatus;
				} else {
					mFailRequestStatuses.add(requestStatus);
				}
			}
		} catch (JSONException e) {
			L.e(e, "后台数据不规范，無法解析字段StateList：" + mResultString);
		} catch (Exception e) {
			L.e(e, "数据解析错误：" + mResultString);
		}

		// A separate try block, so ResultData is still read when StateList was missing or
		// malformed.
		try {
			JSONObject objectJson = new JSONObject(mResultString);
			mResultData = objectJson.getString("ResultData");
		} catch (JSONException e) {
			L.e(e, "后台数据不规范，無法解析字段ResultData：" + mResultString);
		} catch (Exception e) {
			L.e(e, "数据解析错误：" + mResultString);
		}
	}

	public boolean isResultValid() {
		// False when StateList was "null", failed to parse, or held an empty array.
		return mRequestStatuses != null && mRequestStatuses.size() != 0;
	}

	private BaseServerResultHandler.ServerResult getServerResult() {
		return new BaseServerResultHandler.ServerResult(mRequestStatuses, mResultData);
	}

	public String getResultData() {
		return mResultData;
	}

	public RequestStatus getSuccRequestStatus() {
		return mSuccRequestStatus;
	}

	public ArrayList<RequestStatus> getFailRequestStatuses() {
		return mFailRequestStatuses;
	}

	public boolean isUserOffline() {
		return getUserOfflineErrorRequestStatus() != null;
	}

	public RequestStatus getUserOfflineErrorRequestStatus() {
		return getErrorRequestStatusFromList(1004);
	}

	public RequestStatus getSyetemAbnormalErrorRequestStatus() {
		return getErrorRequestStatusFromList(1002);
	}

	/**
	 * Returns the first failure with the given code in list order, or null when none matches; a
	 * 1001 status is never found here because it never enters the failure list.
	 */
	private RequestStatus getErrorRequestStatusFromList(int errorCode) {
		if (mFailRequestStatuses != null) {
			for (RequestStatus requestStatus : mFailRequestStatuses) {
				if (requestStatus.getStateCode() == errorCode) {
					return requestStatus;
				}
			}
		}
		return null;
	}
}
