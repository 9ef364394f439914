/*
 * Turns failures from model-layer requests into log lines and user messages on a BaseView, and
 * tells the caller whether the failure was handled. It is a single process-wide instance, and
 * every overload funnels into the four-argument dealCommonException. With interception on,
 * network-failure messages are throttled through the shared field time, so all callers together
 * show at most one within the window. The emoji, certificate and non-throttled messages are shown
 * every time they occur.
 */
package com.welbelia.utils.mvp.utils;

import com.welbelia.utils.R;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.resource.L;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public class ModelSourceExceptionUtils2 {
    /**
     * Wall-clock time in milliseconds of the last throttled network message. It starts at 0, so
     * the first one is shown as long as the window is shorter than the current epoch time.
     */
    private long time;
    private long time2;
    /**
     * Throttle window in milliseconds used by the two-argument dealCommonInterceptException; it
     * can be changed through setTimeDifference.
     */
    private long mTimeDifference = 5000;
    /**
     * Whether the two-argument dealCommonInterceptException throttles at all; it can be changed
     * through setIntercept.
     */
    private boolean isIntercept = true;

    private ModelSourceExceptionUtils2() {
    }

    /**
     * The nested holder class is initialised on first use, and the JVM makes that initialisation
     * thread-safe without locking.
     */
    private static class Holder {
        private static final ModelSourceExceptionUtils2 INSTANCE = new ModelSourceExceptionUtils2();
    }

    // 获得当前实例
    public static ModelSourceExceptionUtils2 getInstance() {
        return ModelSourceExceptionUtils2.Holder.INSTANCE;
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public long getTimeDifference() {
        return mTimeDifference;
    }

    public void setTimeDifference(long mTimeDifference) {
        this.mTimeDifference = mTimeDifference;
    }

    public long getTime2() {
        return time2;
    }

    public void setTime2(long time2) {
        this.time2 = time2;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 展示基础处理网络异常的逻辑
     */
    public boolean dealCommonException(Throwable throwable, BaseView mView) {
        // Interception is off here, so the 5000 window is never consulted and every network
        // failure shows a message.
        return dealCommonException(throwable, mView, 5000, false);
    }

    /**
     * 展示拦截处理网络异常的逻辑
     */
    public boolean dealCommonInterceptException(Throwable throwable, BaseView mView) {
        // Reads the current field values, so earlier setter calls change how every later call
        // behaves.
        return dealCommonException(throwable, mView, mTimeDifference, isIntercept);
    }

    /**
     * 展示拦截处理网络异常的逻辑
     * 在指定时间间隔内，只会弹出一次
     */
    public boolean dealCommonInterceptException(Throwable throwable, BaseView mView, long mTimeDifference) {
        // Always throttles, using the given window for this call only; the stored mTimeDifference
        // field is left as it was.
        return dealCommonException(throwable, mView, mTimeDifference, true);
    }

    /**
     * 展示基础处理网络异常的逻辑
     */
    public boolean dealCommonException(Throwable throwable, BaseView mView, long mTimeDifference, boolean isIntercept) {
        // Without a view nothing can be shown, so the call reports not handled and does not log.
        if (null == mView) {
            return false;
        }
        if (throwable instanceof ModelSource.NetworkException) {
            // The message must match exactly; this emoji notice is never throttled.
            if ("Illegal character (d83d)".equals(((ModelSource.NetworkException) throwable).getMessage())) {
                L.e(mView.getClass().getSimpleName(), "本次请求参数中包含Emoji表情", new Object[0]);
                mView.showInfo(mView.getResourceString(R.string.util_toast_failed_because_emoji));
            } else {
                L.e(mView.getClass().getSimpleName(), "本次请求网络异常", new Object[0]);
                if (isIntercept) {
                    // Example: window 5000, last message at 10000 and a failure at 13000 gives
                    // 3000, which is not above 5000, so it is suppressed; at 15001 it is shown and
                    // time moves to 15001.
                    if (System.currentTimeMillis() - time > mTimeDifference) {
                        time = System.currentTimeMillis();
                        mView.showInfo(mView.getResourceString(R.string.util_toast_network_fail));
                    }
                } else {
                    mView.showInfo(mView.getResourceString(R.string.util_toast_network_fail));
                }
            }
            return true;
        } else if (throwable instanceof UnknownHostException) {
            // An unresolvable host uses the same throttled network message as a NetworkException.
            L.e(mView.getClass().getSimpleName(), "本次请求网络异常", new Object[0]);
            if (isIntercept) {
                if (System.currentTimeMillis() - time > mTimeDifference) {
                    time = System.currentTimeMillis();
                    mView.showInfo(mView.getResourceString(R.string.util_toast_network_fail));
                }
            } else {
                mView.showInfo(mView.getResourceString(R.string.util_toast_network_fail));
            }
            return true;
        } else if (throwable instanceof SSLHandshakeException) {
            // Only this exact message is handled; any other handshake failure falls through to
            // return false.
            if ("Trust anchor for certification path not found".equals(throwable.getMessage())) {
                L.e(mView.getClass().getSimpleName(), "本次請求發現接口地址證書不在信任列表中。\n" +
                        "即因安全原因安卓正式版本無法在代理下訪問。\n" +
                        "此問題在正式apk會出現，可能原因是手機開了代理，或当前网络被代理存在中间人攻击问题。", new Object[0]);
                mView.showInfo(mView.getResourceString(R.string.util_toast_failed_CertPathValidatorException));
                return true;
            }
        } else if (throwable instanceof ServerResultFormatException) {
            // Format errors and timeouts below are logged and reported as handled, but no message
            // is shown to the user.
            L.e("ModelSourceExceptionUtils", "ServerResultFormatException:后台格式错误", new Object[0]);
            L.e(mView.getClass().getSimpleName(), "本次请求后台数据结构错误", new Object[0]);
            return true;
        } else if (throwable instanceof SocketTimeoutException) {
            L.e(mView.getClass().getSimpleName(), "本次请求超时，可能网络环境较差", new Object[0]);
            return true;
        }
        // Exception types not listed above, and handshake failures with other messages, are left
        // for the caller.
        return false;
    }


}
