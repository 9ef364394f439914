/*
 * Parses a server reply whose JSON holds a "ResultData" value and a "StateList" array, then
 * dispatches it by state code. The constructor parses at once and splits the statuses into one
 * success (code 1001) and a list of failures. start() later either hands the success to the
 * Listener, or runs each failure through the subclass hook dealSpecialError, then the shared 1xxx
 * and 2xxx handling, then the Listener. Subclasses supply the reactions for codes 1004 to 1009 and
 * any codes they want to claim first.
 */
package com.welbelia.utils.serverrequest;

import android.content.Context;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回结果的处理者
 */
public abstract class BaseServerResultHandler {
	/** 收到授权认证失败的广播,业务信息应该在广播中解释 */
	public static final String ACTION_SHOW_AUTHENTICATION_DIALOG = "ACTION_SHOW_AUTHENTICATION_DIALOG";
	/** 收到需要登录的广播,业务信息应该在广播中解释 */
	public static final String ACTION_SHOW_LOGIN_DIALOG = "ACTION_SHOW_LOGIN_DIALOG";
	/** 收到用户下线的广播 */
	public static final String ACTION_SHOW_USER_OFF_LINE_DIALOG = "ACTION_SHOW_USER_OFF_LINE_DIALOG";
	public static final String KEY_USER_OFF_LINE_DIALOG_CONTEXT = "KEY_USER_OFF_LINE_DIALOG_CONTEXT";

	protected final Context mContext;
	protected ServerResult mServerResult;
	/**
	 * Holds every status whose code is not 1001, in server order. It stays empty when parsing
	 * failed, and a non-empty list implies mServerResult was set.
	 */
	private ArrayList<RequestStatus> mFailRequestStatuses = new ArrayList<RequestStatus>();
	/**
	 * Stays null when no status has code 1001, which is exactly what isRequestSucc tests.
	 */
	private RequestStatus mSuccRequestStatus;// 有多个1001时,取最后一个

	private final String mResult;

	private Listener mListener;

	protected BaseServerResultHandler(Context context, String result, Listener listener) {
		this.mContext = context;
		this.mResult = result;
		this.mListener = listener;
		// Parsing runs inside the base constructor, so an overridden dealInvalidResult executes
		// before the subclass's own fields are initialized. mContext is assigned before this call
		// because the parse path may show a toast.
		parseResult();
	}

	private void parseResult() {

		try {
			// {"ResultData":
			// null,"StateList":[{"StateCode":"1004","StateMsg":"你当前为离线状态，无法使用改功能。"}]}
			JSONObject resultObj = new JSONObject(mResult);
			// getString throws JSONException when either key is missing, which leads to
			// dealInvalidResult. A JSON null value comes back as the text "null", hence the check
			// below.
			String dataString = resultObj.getString("ResultData");
			String statusString = resultObj.getString("StateList");
			// When StateList is null, a toast is shown and mServerResult stays null with no
			// statuses recorded. start() then does nothing, and dealInvalidResult is not called.
			if (statusString.equals("null")) {
				Toast.Short(mContext, R.string.util_toast_failed_get_data);
				return;
			}
			List<RequestStatus> requestStatus = new Gson().fromJson(statusString,//
					new TypeToken<ArrayList<RequestStatus>>() {
					}.getType());

			mServerResult = new ServerResult((ArrayList<RequestStatus>) requestStatus, dataString);

		} catch (JSONException e) {
			L.e(e, "后台数据不规范：" + mResult);
			L.e(e);
			dealInvalidResult();
			return;
		} catch (Exception e) {
			L.e(e, "数据解析错误：" + mResult);
			L.e(e);
			dealInvalidResult();
			return;
		}

		// Example: codes [1004, 1001, 1001] keep the second 1001 as the success and 1004 as the
		// only failure.
		for (RequestStatus requestStatus : mServerResult.StateList) {
			if (requestStatus.getStateCode() == 1001) {
				mSuccRequestStatus = requestStatus;
			} else {
				mFailRequestStatuses.add(requestStatus);
			}
		}
	}

	public final void start() {
		// Any 1001 status wins: failures that arrived alongside it are never dispatched.
		if (isRequestSucc()) {
			dealSucc1001(mSuccRequestStatus);
		} else {
			for (RequestStatus requestStatus : mFailRequestStatuses) {
				dealSingleFail(requestStatus);
			}
		}
	}

	public boolean isRequestSucc() {
		return mSuccRequestStatus != null;
	}

	/**
	 * Runs only the failure half of start(), and does nothing when a 1001 status exists.
	 */
	public void dealFailIfNotSucc() {
		if (!isRequestSucc()) {
			for (RequestStatus requestStatus : mFailRequestStatuses) {
				dealSingleFail(requestStatus);
			}
		}
	}


	/**
	 * 处理公共的错误1
	 * 
	 * @param requestStatus
	 * @return 是否已处理:true不需要在处理
	 */
	private boolean dealCommon1Error(RequestStatus requestStatus) {
		int stateCode = requestStatus.getStateCode();

		// Only four-digit codes starting with 1 (1000 to 1999) are claimed here. Returning true
		// for every such code, even ones without a case, keeps dealCommon2Error from seeing it.
		if (!isCom1Error(stateCode)) {
			return false;
		}

		String stateMsg = requestStatus.getStateMsg();

		switch (stateCode) {
		case 1002:
			Toast.Short(mContext, R.string.util_toast_failed_get_data);
			break;
		case 1003:
			Toast.Short(mContext, R.string.util_toast_failed_get_data);
			break;
		case 1004:// 离线处理
			dealUserOffline(requestStatus);
			break;
		case 1005:
			dealLackOfPermission(requestStatus);
			Toast.Short(mContext, R.string.util_toast_failed_get_data);
			break;
		case 1006:
			dealUserFailure(requestStatus);
			break;
		case 1007: // 数据有误
			dealDataError(requestStatus);
			break;
		case 1008:
			dealVerifying(requestStatus);
			break;
		case 1009:
			dealWithoutVerify(requestStatus);
			break;
		case 1001:
			/** 不处理 */
			break;
		// Other 1xxx codes, such as 1000 or 1010, fall here.
		default:
			Toast.Short(mContext, R.string.util_toast_failed_get_data);
			break;
		}

		return true;
	}

	/**
	 * 处理成功(只会有一个成功)
	 * 
	 * @param requestStatus
	 */
	protected void dealSucc1001(RequestStatus requestStatus) {
		if (mListener != null) {
			mListener.onResultSucc(requestStatus, mServerResult.ResultData);

		}
	}

	/**
	 * 处理单个失败
	 * 
	 * @param requestStatus
	 */
	protected void dealSingleFail(RequestStatus requestStatus) {
		/** 如果子类处理了错误码,则不往下传递 */
		if (dealSpecialError(requestStatus)) {
		} else if (dealCommon1Error(requestStatus)) {
		} else if (dealCommon2Error(requestStatus)) {
		}

		// The listener hears of every failure, whichever handler in the chain claimed it. For
		// example, 1004 triggers dealUserOffline and then onResultFail, while 3001 is claimed by
		// none and only reaches onResultFail.
		if (mListener != null) {
			mListener.onResultFail(requestStatus, mServerResult.ResultData);

		}

	}

	/**
	 * Called when the reply is not valid JSON or Gson cannot read StateList. It is empty by
	 * default.
	 */
	protected void dealInvalidResult() {
	}

	private boolean dealCommon2Error(RequestStatus requestStatus) {
		int stateCode = requestStatus.getStateCode();

		if (!isCom2Error(stateCode)) {
			return false;
		}

		// Case order does not matter in a Java switch: default still catches only 2xxx codes other
		// than 2001 to 2003, and shows the server's own message.
		switch (stateCode) {
		default:
			Toast.Short(mContext, requestStatus.getStateMsg());
			break;
		case 2001:
			Toast.Short(mContext, R.string.util_toast_failed_get_data);
			break;
		case 2002:
			Toast.Short(mContext, R.string.util_toast_failed_get_data);
			break;
		// 2003 shows two toasts, the generic one first and then the server message.
		case 2003:
			Toast.Short(mContext, R.string.util_toast_failed_get_data);
			Toast.Short(mContext, requestStatus.getStateMsg());
			break;
		}

		return true;
	}

	private boolean isCom2Error(int stateCode) {
		String str = String.valueOf(stateCode);
		// Works on the decimal text, so negative codes (leading '-') and codes like 200 or 20000
		// are rejected.
		return str.startsWith("2") && (str.length() == 4);
	}

	private boolean isCom1Error(int stateCode) {
		String str = String.valueOf(stateCode);
		return str.startsWith("1") && (str.length() == 4);
	}

	/**
	 * 处理特殊错误
	 * 
	 * @param requestStatus
	 * @return 是否已经处理:true,不往下传递;false,往下继续
	 */
	protected abstract boolean dealSpecialError(RequestStatus requestStatus);

	/**
	 * @param requestStatus
	 */
	protected abstract void dealLackOfPermission(RequestStatus requestStatus);

	/**
	 * @param requestStatus
	 */
	protected abstract void dealUserOffline(RequestStatus requestStatus);

	/**
	 * 验证打理
	 * 
	 * @param requestStatus
	 */
	protected abstract void dealVerifying(RequestStatus requestStatus);

	/**
	 * 未验证
	 * 
	 * @param requestStatus
	 */
	protected abstract void dealWithoutVerify(RequestStatus requestStatus);

	/**
	 * @param requestStatus
	 */
	protected abstract void dealDataError(RequestStatus requestStatus);

	/**
	 * @param requestStatus
	 */
	protected abstract void dealUserFailure(RequestStatus requestStatus);

	/**
	 * 业务层返回的数据
	 * 
	 * @return
	 */
	public ServerResult getServerResult() {
		return mServerResult;
	}

	public String getServerResultDataString() {
		// Returns "" when parsing failed or StateList was null; a JSON null ResultData gives the
		// text "null".
		return (mServerResult == null) ? "" : mServerResult.ResultData;
	}

	/**
	 * Plain holder; the outer class reads its private fields directly.
	 */
	public static class ServerResult {
		private ArrayList<RequestStatus> StateList;
		private String ResultData;

		public ServerResult(ArrayList<RequestStatus> StateList, String ResultData) {
			this.StateList = StateList;
			this.ResultData = ResultData;
		}

		public String getResultData() {
			return ResultData;
		}

		public ArrayList<RequestStatus> getStateList() {
			return StateList;
		}
	}

	/**
	 * onResultSucc must be implemented, while onResultFail is optional and empty by default.
	 */
	public static abstract class Listener {
		protected abstract void onResultSucc(RequestStatus succStatus, String resultData);

		protected void onResultFail(RequestStatus failStatus, String resultData) {

		}
	}
}
