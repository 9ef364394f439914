/*
 * Parses one mall server reply, held as a string, and routes it to a Listener when start is
 * called. The reply must be a JSON object with a StateList array and an optional ResultData. A
 * malformed reply is only logged and toasted, and the Listener hears nothing. Subclasses change
 * the routing by overriding dealSpecialError.
 */
package com.welbelia.ecommerce.function.e_commerce.util;

import android.content.Context;

import com.welbelia.ecommerce.R;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 商城后台回复的处理：有 1001 即成功交给 Listener；否则每个失败的状态先交给 {@link #dealSpecialError}，
 * 未被它处理的再交给 Listener.onEcRequestFail
 */
public class ServerResultHandler {

    private static final int STATE_CODE_SUCC = 1001;

    private final Context mContext;
    private final String mResult;
    private final Listener mListener;

    public ServerResultHandler(Context context, String result, Listener listener) {
        mContext = context;
        mResult = result;
        mListener = listener;
    }

    public final void start() {
        ArrayList<RequestStatus> statuses;
        String resultData;
        try {
            JSONObject resultObj = new JSONObject(mResult);
            // isNull is true for both a missing key and a JSON null, so ResultData becomes null in
            // either case rather than the text "null".
            resultData = resultObj.isNull("ResultData") ? null : resultObj.getString("ResultData");
            statuses = new Gson().fromJson(resultObj.getString("StateList"), new TypeToken<ArrayList<RequestStatus>>() {
            }.getType());
        } catch (Exception e) {
            L.e(e, "后台数据不规范：" + mResult);
            Toast.Short(mContext, R.string.util_toast_failed_get_data);
            return;
        }
        // StateList given as a JSON null reaches Gson as the text "null", which parses to null;
        // this check catches that case.
        if (statuses == null) {
            Toast.Short(mContext, R.string.util_toast_failed_get_data);
            return;
        }
        // Success wins over failures: with statuses [1110, 1001], onResultSucc gets the 1001
        // status and no failure is reported.
        for (RequestStatus status : statuses) {
            if (status.getStateCode() == STATE_CODE_SUCC) {
                mListener.onResultSucc(status, resultData);
                return;
            }
        }
        // Each failure status is reported on its own, so two failure statuses call onEcRequestFail
        // twice; an empty list calls neither Listener method.
        for (RequestStatus status : statuses) {
            if (!dealSpecialError(status)) {
                mListener.onEcRequestFail(status);
            }
        }
    }

    /**
     * @return true 已处理，不再交给 Listener
     */
    protected boolean dealSpecialError(RequestStatus requestStatus) {
        return false;
    }

    public static abstract class Listener {
        protected abstract void onResultSucc(RequestStatus requestStatus, String resultData);

        protected abstract void onEcRequestFail(RequestStatus requestStatus);
    }
}
