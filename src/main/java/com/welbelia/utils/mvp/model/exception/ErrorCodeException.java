/*
 * Unchecked exception carrying a failed server status and the ResultData text returned with it, so
 * callers can branch on the status code.
 */
package com.welbelia.utils.mvp.model.exception;

import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * 后台返回的状态码不是1001(成功)时抛出,带回该状态和 ResultData
 */
public class ErrorCodeException extends RuntimeException {
    private final RequestStatus mRequestStatus;
    private final String mResultData;

    public ErrorCodeException(RequestStatus requestStatus, String resultData) {
        // The message joins the code and text with a colon. For example, status 1006 gives a
        // message starting with "1006:".
        super(requestStatus.getStateCode() + ":" + requestStatus.getStateMsg());
        this.mRequestStatus = requestStatus;
        this.mResultData = resultData;
    }

    public RequestStatus getRequestStatus() {
        return mRequestStatus;
    }

    /**
     * @return 失败时后台仍带回的 ResultData(JSON 文本),可为 "null"
     */
    public String getResultData() {
        return mResultData;
    }
}
