/*
 * Wraps a background-level failure with a message and its cause, and routes such failures to the
 * common handler.
 */
package com.welbelia.basic.pc_hk.model.error;

import android.content.Context;

import com.welbelia.utils.mvp.BaseView;

/**
 * 个人中心请求在后台（网络、后台格式）层面的失败
 */
public class HkUtilsBgErrorException extends RuntimeException {

    public HkUtilsBgErrorException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @return true：是后台层面的失败且已提示；false：由调用者按状态码处理
     */
    public static boolean dealBgErrorException(Context context, Throwable throwable, BaseView view) {
        // Unwraps one level so the common handler judges the underlying cause, such as a network
        // error, rather than this wrapper.
        if (throwable instanceof HkUtilsBgErrorException) {
            throwable = throwable.getCause();
        }
        return ModelSourceExceptionUtils.dealCommonException(throwable, view);
    }
}
