/*
 * Shows a progress dialog while a server request runs and dismisses it when the request fails,
 * completes or is cancelled. onRequestingStarted creates the dialog, so the other callbacks check
 * for null and only dismiss a dialog that is still showing. Cancelling the dialog calls
 * cancel(true) on the request task.
 */
package com.welbelia.utils.serverrequest;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 默认的界面请求监听器,没有持续提示的过程中不要使用此类
 * 
 */
public class DefaultDialogSerReqListener implements ServerRequestingListener {
	protected Context mContext;
	private String mDialogContent;
	private ProgressDialog mWaitingProgress;
	private int contentResId;

	public DefaultDialogSerReqListener(Context context, String dialogContent) {
		mContext = context;
		mDialogContent = dialogContent;
	}

	@Override
	public void onRequestingStarted(final HttpRequestAsyncTask httpRequest) {
		mWaitingProgress = new ProgressDialog(mContext);

		// contentResId is applied first, and a non-null string content then replaces it as the
		// title.
		if (contentResId != 0) {
			mWaitingProgress.setTitle(contentResId);
		}
		if (mDialogContent != null) {
			mWaitingProgress.setTitle(mDialogContent);
		}

		// Bound to this call's request task, so cancelling the dialog stops the request that
		// opened it.
		mWaitingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				httpRequest.cancel(true);
			}
		});
		mWaitingProgress.show();
	}

	@Override
	public void onRequestingFailed() {
		if (mWaitingProgress != null && mWaitingProgress.isShowing()) {
			mWaitingProgress.dismiss();
		}
	}

	@Override
	public void onRequestingComplete() {
		if (mWaitingProgress != null && mWaitingProgress.isShowing()) {
			mWaitingProgress.dismiss();
		}

	}

	@Override
	public void onRequestingCancelled() {
		if (mWaitingProgress != null && mWaitingProgress.isShowing()) {
			mWaitingProgress.dismiss();
		}
	}
}
