/*
 * Carries the failing RequestStatus and the ResultData text; HkUtilsStatusCodesHandler creates it
 * from the first entry of StateList.
 */
package com.welbelia.basic.pc_hk.model.error;

import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

/**
 * 个人中心请求的后台状态码不是 1001（成功）
 */
public class HkUtilsErrorCodeException extends ErrorCodeException {

    public HkUtilsErrorCodeException(RequestStatus requestStatus, String resultData) {
        super(requestStatus, resultData);
    }
}
