/*
 * Runs one server request off the main thread and reports the outcome three ways: an optional
 * progress listener, an optional result listener, and a local broadcast whose action is the method
 * name plus a suffix. doInBackground returns the response text, or null on IOException.
 * onPostExecute decides between success and failure from that null check alone.
 */
package com.welbelia.utils.serverrequest;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import java.io.IOException;

/**
 * 以方法名为标识的异步请求。结果交给监听,并以本地广播
 * methodName + {@link RequestResultReceiveHelper#SUFFIX_Succ} / {@link RequestResultReceiveHelper#SUFFIX_Fail} 发出
 */
public class HttpRequestAsyncTask extends AsyncTask<Void, Void, String> {
	private final Context mContext;
	private final ServerOption mServerOption;
	private final HttpRequestable mHttpRequestable;
	private final int mTimeout;
	private final boolean mIfLog;
	private final ServerRequest.OnReceiveHttpResultListener mListener;
	private final ServerRequestingListener mRequestingListener;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask orders these steps, so
	 * no extra synchronization is used.
	 */
	private String mFailCode;

	HttpRequestAsyncTask(Context context, ServerOption serverOption, HttpRequestable httpRequestable, int timeout, boolean ifLog,
						 ServerRequest.OnReceiveHttpResultListener listener, ServerRequestingListener requestingListener) {
		this.mContext = context;
		this.mServerOption = serverOption;
		this.mHttpRequestable = httpRequestable;
		this.mTimeout = timeout;
		this.mIfLog = ifLog;
		this.mListener = listener;
		this.mRequestingListener = requestingListener;
	}

	@Override
	protected void onPreExecute() {
		if (mRequestingListener != null) {
			mRequestingListener.onRequestingStarted(this);
		}
	}

	@Override
	protected String doInBackground(Void... voids) {
		L.d(mIfLog, this, "请求[%s]", mHttpRequestable.getMethodName());
		try {
			// A null returned by send also ends up as a failure, with mFailCode still null.
			String result = ServerRequest.send(mServerOption, mHttpRequestable, mTimeout);
			L.d(mIfLog, this, "返回[%s]%s", mHttpRequestable.getMethodName(), result);
			return result;
		} catch (IOException e) {
			// The exception's toString, its class name plus message, becomes the fail code handed
			// to the listener and the broadcast.
			mFailCode = e.toString();
			L.d(mIfLog, this, "失败[%s]%s", mHttpRequestable.getMethodName(), mFailCode);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		String methodName = mHttpRequestable.getMethodName();
		Intent intent;
		if (result != null) {
			if (mRequestingListener != null) {
				mRequestingListener.onRequestingComplete();
			}
			if (mListener != null) {
				mListener.OnReceiveSuccHttpResult(methodName, result);
			}
			// Both listeners are called before the broadcast is sent, so broadcast receivers run
			// after the callbacks.
			intent = new Intent(methodName + RequestResultReceiveHelper.SUFFIX_Succ)
					.putExtra(RequestResultReceiveHelper.EXTRA_requestResult, result);
		} else {
			if (mRequestingListener != null) {
				mRequestingListener.onRequestingFailed();
			}
			if (mListener != null) {
				mListener.OnReceiveFailHttpResult(methodName, mFailCode);
			}
			intent = new Intent(methodName + RequestResultReceiveHelper.SUFFIX_Fail)
					.putExtra(RequestResultReceiveHelper.EXTRA_failCode, mFailCode);
		}
		// Without a context the callbacks still fire, but no broadcast is sent.
		if (mContext != null) {
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
	}

	@Override
	protected void onCancelled() {
		// After cancellation onPostExecute does not run, so neither the result listener nor the
		// broadcast fires; only the requesting listener is told.
		if (mRequestingListener != null) {
			mRequestingListener.onRequestingCancelled();
		}
	}
}
