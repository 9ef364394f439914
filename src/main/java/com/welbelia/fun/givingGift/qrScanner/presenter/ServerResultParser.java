/*
 * Parses a server reply given as a JSON array of request statuses, keeping status code 1001 as the
 * success entry and putting every other code into a failure list. Parsing happens once in the
 * constructor and all getters only read its results; callers query failures by code, as
 * isUserOffline does with 1004 and getSyetemAbnormalErrorRequestStatus with 1002.
 */
package com.welbelia.fun.givingGift.qrScanner.presenter;

import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.BaseServerResultHandler;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ServerResultParser {

    private String mResultData;
    private RequestStatus mSuccRequestStatus;
    private ArrayList<RequestStatus> mRequestStatuses;
    private ArrayList<RequestStatus> mFailRequestStatuses = new ArrayList<>();
    private final String mResultString;

    public ServerResultParser(String serverResult) {
        mResultString = serverResult;
        try {
            mResultData = "";
            Gson gson = new Gson();
            // If the text is empty or not a status array, the exception is caught and logged and
            // mRequestStatuses is left null, so isResultValid returns false; an empty array also
            // gives false.
            mRequestStatuses = gson.fromJson(serverResult, new TypeToken<ArrayList<RequestStatus>>() {
            }.getType());
            for (RequestStatus reqStatus : mRequestStatuses) {
                // When several entries carry 1001 the last one wins as the success status.
                if (reqStatus.getStateCode() == 1001) {
                    mSuccRequestStatus = reqStatus;
                } else {
                    mFailRequestStatuses.add(reqStatus);
                }
            }
        } catch (Exception e) {
            L.e(e, "数据解析错误：" + mResultString);
        }
    }

    public boolean isResultValid() {
        return mRequestStatuses != null && mRequestStatuses.size() != 0;
    }

    private BaseServerResultHandler.ServerResult getServerResult() {
        return new BaseServerResultHandler.ServerResult(mRequestStatuses, mResultData);
    }

    public String getResultData() {
        return mResultData;
    }

    public RequestStatus getSuccRequestStatus() {
        return mSuccRequestStatus;
    }

    public ArrayList<RequestStatus> getFailRequestStatuses() {
        return mFailRequestStatuses;
    }

    /**
     * 【业务接口】是否是用户离线错误
     *
     * @return 是否是用户离线错误
     */
    public boolean isUserOffline() {
        return getUserOfflineErrorRequestStatus() != null;
    }

    /**
     * 【基础接口】获取用户离线错误请求状态
     *
     * @return 用户离线错误请求状态
     */
    public RequestStatus getUserOfflineErrorRequestStatus() {
        return getErrorRequestStatusFromList(1004);
    }

    /**
     * 【基础接口】获取系统异常错误请求状态
     *
     * @return 系统异常错误请求状态
     */
    public RequestStatus getSyetemAbnormalErrorRequestStatus() {
        return getErrorRequestStatusFromList(1002);
    }

    /**
     * Returns the first failure with the given code, or null when none matches; success entries
     * are never searched.
     */
    private RequestStatus getErrorRequestStatusFromList(int stateCode) {
        RequestStatus targetRequestStatus = null;
        if (mFailRequestStatuses != null) {
            for (RequestStatus reqStatus : mFailRequestStatuses) {
                if (reqStatus.getStateCode() == stateCode) {
                    targetRequestStatus = reqStatus;
                    break;
                }
            }
        }
        return targetRequestStatus;
    }
}
