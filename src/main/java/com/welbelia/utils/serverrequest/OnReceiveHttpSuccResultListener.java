/*
 * Lets a caller implement only the success callback of OnReceiveHttpResultListener, while every
 * failure shows a short network-failure toast through the stored context.
 */
package com.welbelia.utils.serverrequest;

import android.content.Context;
import android.widget.Toast;

import com.welbelia.utils.R;

/**
 * 只需处理成功结果的监听;网络失败时提示"网络异常"
 */
public abstract class OnReceiveHttpSuccResultListener implements ServerRequest.OnReceiveHttpResultListener {
	protected final Context mContext;

	public OnReceiveHttpSuccResultListener(Context context) {
		this.mContext = context;
	}

	@Override
	public void OnReceiveFailHttpResult(String methodName, String failCode) {
		// With a null context the failure is dropped with no toast.
		if (mContext != null) {
			Toast.makeText(mContext, R.string.util_toast_network_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
