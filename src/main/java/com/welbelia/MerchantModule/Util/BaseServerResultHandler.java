/*
 * Parses a merchant back-end reply and routes it to subclass hooks. start reads ResultData and
 * StateList from the JSON. If any status has the success code it calls dealSucc once; otherwise it
 * calls dealFail once per status. Replies that cannot be read go to dealInvalidResult.
 */
package com.welbelia.MerchantModule.Util;

import android.content.Context;

import com.welbelia.utils.resource.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 商户后台回复的处理：{"StateList":[{"StateCode":1001,"StateMsg":..}],"ResultData":..}，
 * 有 1001 即成功，否则逐个处理失败的状态
 */
public abstract class BaseServerResultHandler {

    public static final int STATE_CODE_SUCC = 1001;

    protected final Context mContext;
    private final String mResult;

    protected BaseServerResultHandler(Context context, String result) {
        mContext = context;
        mResult = result;
    }

    public final void start() {
        ArrayList<RequestStatus> statuses;
        String resultData;
        try {
            JSONObject resultObj = new JSONObject(mResult);
            // A missing or JSON-null ResultData becomes null, while an object or array comes back
            // as its JSON text.
            resultData = resultObj.isNull("ResultData") ? null : resultObj.getString("ResultData");
            // A missing StateList throws and is treated as invalid. A JSON-null StateList reads as
            // the text null, which Gson turns into a null list that is handled below.
            statuses = new Gson().fromJson(resultObj.getString("StateList"), new TypeToken<ArrayList<RequestStatus>>() {
            }.getType());
        } catch (Exception e) {
            L.e(e, "后台数据不规范：" + mResult);
            dealInvalidResult();
            return;
        }
        if (statuses == null) {
            dealInvalidResult();
            return;
        }
        RequestStatus succStatus = null;
        // There is no break, so when several statuses carry 1001 the last of them is passed on.
        for (RequestStatus status : statuses) {
            if (status.getStateCode() == STATE_CODE_SUCC) {
                succStatus = status;
            }
        }
        if (succStatus != null) {
            dealSucc(succStatus, resultData);
            return;
        }
        // Reached only when there is no success status; an empty StateList calls no hook at all.
        for (RequestStatus status : statuses) {
            dealFail(status, resultData);
        }
    }

    protected abstract void dealSucc(RequestStatus succStatus, String resultData);

    protected abstract void dealFail(RequestStatus failStatus, String resultData);

    /**
     * 回复不是上述格式
     */
    protected abstract void dealInvalidResult();

    public static class RequestStatus {
        private int StateCode;
        private String StateMsg;

        public int getStateCode() {
            return StateCode;
        }

        public String getStateMsg() {
            return StateMsg;
        }
    }
}
