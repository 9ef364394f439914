/*
 * Listens for local broadcasts announcing the outcome of named HTTP requests and forwards each one
 * to an OnReceiveHttpResultListener. register builds one success action and one failure action per
 * method name, subscribes a receiver to them through LocalBroadcastManager, and on receipt matches
 * the action back to its name. register must come before unRegister, since unRegister removes the
 * receiver that register created.
 */
package com.welbelia.utils.serverrequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class RequestResultReceiveHelper {
	/**
	 * Action names are the method name plus these suffixes; for example, "getList" gives
	 * "getList_AsyncTask_Succ" and "getList_AsyncTask_Fail".
	 */
	public static final String SUFFIX_Succ = "_AsyncTask_Succ";
	public static final String SUFFIX_Fail = "_AsyncTask_Fail";
	public static final String EXTRA_requestResult = "EXTRA_requestResult";
	public static final String EXTRA_failCode = "EXTRA_failCode";

	ServerRequest.OnReceiveHttpResultListener mOnReceiveHttpResult;
	Context mContext;

	private BroadcastReceiver mReceiver;
	private LocalBroadcastManager mManager;

	private String[] mHttpReceiveMethodNames;
	private IntentFilter mFilter;
	private boolean ifLog;

	public RequestResultReceiveHelper(Context context, boolean ifLog,
			ServerRequest.OnReceiveHttpResultListener onReceiveHttpResult) {
		this.mContext = context;
		this.ifLog = ifLog;
		this.mOnReceiveHttpResult = onReceiveHttpResult;

		// LocalBroadcastManager delivers only broadcasts sent within this app process.
		mManager = LocalBroadcastManager.getInstance(context);
	}

	public void register(String[] httpReceiveMethodNames) {
		// Kept because both the filter setup and the receiver's matching read this array.
		mHttpReceiveMethodNames = httpReceiveMethodNames;
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				L.d(ifLog, this, "收到广播[%s]", intent.toString());
				setReceiverAction(action, intent);
			}

		};
		mFilter = new IntentFilter();
		setFilterAction(mFilter);
		mManager.registerReceiver(mReceiver, mFilter);
	}

	/**
	 * 根据广播的action,调用相应的业务方法
	 * 
	 */
	private void setReceiverAction(String action, Intent intent) {
		// Every name is checked against the action, so a name listed twice gets its callback
		// twice.
		for (String httpReceiveMethodName : mHttpReceiveMethodNames) {
			if (action.equals(httpReceiveMethodName + SUFFIX_Succ)) {
				String requestResult = intent
						.getStringExtra(EXTRA_requestResult);
				mOnReceiveHttpResult.OnReceiveSuccHttpResult(
						httpReceiveMethodName, requestResult);
			} else if (action.equals(httpReceiveMethodName + SUFFIX_Fail)) {
				// getStringExtra gives null when the sender put no code.
				String failCode = intent.getStringExtra(EXTRA_failCode);
				mOnReceiveHttpResult.OnReceiveFailHttpResult(
						httpReceiveMethodName, failCode);
			}
		}
	}

	private void setFilterAction(IntentFilter filter) {
		for (String httpReceiveMethodName : mHttpReceiveMethodNames) {
			filter.addAction(httpReceiveMethodName + SUFFIX_Succ);
			filter.addAction(httpReceiveMethodName + SUFFIX_Fail);
		}
	}

	public void unRegister() {
		mManager.unregisterReceiver(mReceiver);
	}

}
