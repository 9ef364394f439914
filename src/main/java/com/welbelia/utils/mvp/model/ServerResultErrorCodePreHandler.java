/*
 * Builds the default status check that ModelSource runs after parsing the response envelope. It
 * scans StateList in order and either lets parsing continue or turns the first status into an
 * ErrorCodeException carrying the ResultData text.
 */
package com.welbelia.utils.mvp.model;

import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;

import rx.Observable;
import rx.functions.Func2;

/**
 * 解析 ResultData 之前的状态码处理
 */
public class ServerResultErrorCodePreHandler {

    /**
     * StateList 中有1001(成功)则返回null(继续解析 ResultData);
     * 否则以第一个失败状态结束:{@link ErrorCodeException}(如 1004/1117/40008 被踢下线、1006 身份失效、
     * 1005 没有权限、2003 没有(更多)数据),由调用者按状态码处理
     */
    public static <T> Func2<List<RequestStatus>, String, Observable<T>> createPreHandleErrorcodeFunc() {
        return new Func2<List<RequestStatus>, String, Observable<T>>() {
            @Override
            public Observable<T> call(List<RequestStatus> stateList, String resultData) {
                RequestStatus failStatus = null;
                // A 1001 anywhere in the list wins. For example, [2003, 1001] continues parsing,
                // while [1006, 2003] fails with the 1006 status.
                for (RequestStatus requestStatus : stateList) {
                    if (requestStatus.getStateCode() == 1001) {
                        return null;
                    }
                    if (failStatus == null) {
                        failStatus = requestStatus;
                    }
                }
                return Observable.error(new ErrorCodeException(failStatus, resultData));
            }
        };
    }
}
