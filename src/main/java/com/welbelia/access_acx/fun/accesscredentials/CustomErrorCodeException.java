/*
 * An error-code exception that, besides the failing status and raw result data passed to its
 * parent, keeps the request that produced them so a catcher can act on that request.
 */
package com.welbelia.access_acx.fun.accesscredentials;

import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * 带着出错请求的 {@link ErrorCodeException}：调用者可按请求清除其缓存（如 2003 没有权限时）
 */
public class CustomErrorCodeException extends ErrorCodeException {
    private final HttpRequestable mHttpRequestable;

    public CustomErrorCodeException(RequestStatus requestStatus, String resultData, HttpRequestable httpRequestable) {
        super(requestStatus, resultData);
        mHttpRequestable = httpRequestable;
    }

    public HttpRequestable getlHttpRequestable() {
        return mHttpRequestable;
    }
}
