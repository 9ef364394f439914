/*
 * Callbacks that tell the interface a request started, failed, completed or was cancelled.
 */
package com.welbelia.utils.serverrequest;

/**
 * 界面对请求过程的监听(显示/关闭等待框等)
 */
public interface ServerRequestingListener {
	void onRequestingStarted(HttpRequestAsyncTask httpRequest);

	void onRequestingFailed();

	void onRequestingComplete();

	void onRequestingCancelled();
}
