/*
 * Turns common request exceptions into log lines and, for some, toasts on a BaseView, returning
 * true when the exception is one it handles. A single lazily created instance keeps a shared
 * timestamp, so repeated network errors can be throttled. With throttling on, a toast appears only
 * if more than the given interval has passed since the last one.
 */
package com.quaneza.acxvirtualcard.http.utils;

import com.quaneza.acxvirtualcard.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.resource.L;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

/**
 * Model Source异常处理辅助类——静态内部类单例模式
 *
 */
public class ModelSourceExceptionUtils3 {

	/**
	 * time is when the last throttled network toast was shown; it starts at 0, so the first
	 * throttled error always shows. time2 is only stored and returned here.
	 */
	private long time, time2;
	private long mTimeDifference = 5000;//显示消息间隔时间
	/**
	 * Used by the two-argument dealCommonInterceptException; the two-argument dealCommonException
	 * never throttles.
	 */
	private boolean isIntercept = true;

	/*########################单例模式代码，静态内部类初始化相关##############################################*/

	public static ModelSourceExceptionUtils3 getInstance() {
		return Holder.INSTANCE;
	}

	// 静态内部类持有单例
	private static class Holder {
		/**
		 * The holder class is initialised on the first getInstance call, and JVM class
		 * initialisation makes that happen once.
		 */
		private static final ModelSourceExceptionUtils3 INSTANCE = new ModelSourceExceptionUtils3();
	}

	private ModelSourceExceptionUtils3() {
	}

	//==============================================================================================

	public boolean isIntercept() {
		return isIntercept;
	}

	/**
	 * 设置是否拦截Toast
	 * @param intercept          是否拦截Toast
	 */
	public void setIntercept(boolean intercept) {
		isIntercept = intercept;
	}

	public long getTimeDifference() {
		return mTimeDifference;
	}

	/**
	 * 设置显示消息间隔时间
	 * @param timeDifference          显示消息间隔时间
	 */
	public void setTimeDifference(long timeDifference) {
		this.mTimeDifference = timeDifference;
	}

	public long getTime2() {
		return time2;
	}

	public void setTime2(long time2) {
		this.time2 = time2;
	}

	public boolean dealCommonException(Throwable throwable, BaseView baseView) {
		return dealCommonException(throwable, baseView, 5000, false);
	}

	public boolean dealCommonInterceptException(Throwable throwable, BaseView baseView) {
		return dealCommonException(throwable, baseView, getTimeDifference(), isIntercept());
	}

	public boolean dealCommonInterceptException(Throwable throwable, BaseView baseView, long timeDifference) {
		return dealCommonException(throwable, baseView, timeDifference, true);
	}

	/**
	 * Returns false without logging when baseView is null, and also for an SSLHandshakeException
	 * with any other message or for an unlisted exception type. Throttle example: interval 5000
	 * and last toast at 10000 ms; an error at 14000 stays silent, while one at 15001 shows and
	 * sets time to 15001.
	 */
	public boolean dealCommonException(Throwable throwable, BaseView baseView, long timeDifference, boolean isDue) {
		if (baseView == null) {
			return false;
		}

		if (throwable instanceof ModelSource.NetworkException) {
			String message = throwable.getMessage();
			// An exact match on this message shows a dedicated string instead of the network one,
			// and it is never throttled.
			if("Illegal character (d83d)".equals(message))
			{
				L.e(baseView.getClass().getSimpleName(), "本次请求参数中包含Emoji表情");
				baseView.showInfo(baseView.getResourceString(R.string.util_toast_failed_because_emoji));
			}else {
				L.e(baseView.getClass().getSimpleName(), "本次请求网络异常");
				if(isDue) {
					// This branch shares the timestamp with the UnknownHostException message.
					if ((System.currentTimeMillis() - time) > timeDifference) {
						time = System.currentTimeMillis();
						baseView.showInfo(baseView.getResourceString(R.string.util_toast_network_fail));
					}
				} else {
					baseView.showInfo(baseView.getResourceString(R.string.util_toast_network_fail));
				}
			}
			return true;
		} else if (throwable instanceof UnknownHostException) {
			L.e(baseView.getClass().getSimpleName(), "本次请求网络异常");
			if (isDue) {
				if ((System.currentTimeMillis() - time) > timeDifference) {
					time = System.currentTimeMillis();
					baseView.showInfo(baseView.getResourceString(R.string.util_toast_network_fail));
				}
			} else {
				baseView.showInfo(baseView.getResourceString(R.string.util_toast_network_fail));
			}

			return true;
		} else if (throwable instanceof SSLHandshakeException) {
			String message = throwable.getMessage();
			if ("Trust anchor for certification path not found".equals(message)) {
				L.e(baseView.getClass().getSimpleName(), "本次請求發現接口地址證書不在信任列表中。\n即因安全原因安卓正式版本無法在代理下訪問。\n此問題在正式apk會出現，可能原因是手機開了代理，或当前网络被代理存在中间人攻击问题。");
				baseView.showInfo(baseView.getResourceString(R.string.util_toast_failed_CertPathValidatorException));

				return true;
			}
		} else if (throwable instanceof ServerResultFormatException) {
			L.e("ModelSourceExceptionUtils", "ServerResultFormatException:后台格式错误");
			L.e(baseView.getClass().getSimpleName(), "本次请求后台数据结构错误");

			return true;
		} else if (throwable instanceof SocketTimeoutException) {
			L.e(baseView.getClass().getSimpleName(), "本次请求超时，可能网络环境较差");

			return true;
		}

		return false;
	}
}
