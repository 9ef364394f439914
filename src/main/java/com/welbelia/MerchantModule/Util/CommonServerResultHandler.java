/*
 * Default handling of a merchant reply. A success goes straight to the listener. Each failed
 * status shows a short toast, using the back-end message or a generic one, and then goes to the
 * listener. An invalid reply only shows the generic toast.
 */
package com.welbelia.MerchantModule.Util;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.MerchantModule.R;
import com.welbelia.utils.resource.Toast;

/**
 * 一般的处理：成功交给 Listener，失败时提示后台的信息
 */
public class CommonServerResultHandler extends BaseServerResultHandler {

    private final Listener mListener;

    public CommonServerResultHandler(Context context, String result, Listener listener) {
        super(context, result);
        mListener = listener;
    }

    @Override
    protected void dealSucc(RequestStatus succStatus, String resultData) {
        mListener.onResultSucc(succStatus, resultData);
    }

    @Override
    protected void dealFail(RequestStatus failStatus, String resultData) {
        // With a null context the toast is skipped but the listener is still told. Several failed
        // statuses give one toast and one listener call each.
        if (mContext != null) {
            Toast.Short(mContext, TextUtils.isEmpty(failStatus.getStateMsg())
                    ? mContext.getString(R.string.util_toast_failed_get_data) : failStatus.getStateMsg());
        }
        mListener.onResultFail(failStatus, resultData);
    }

    @Override
    protected void dealInvalidResult() {
        if (mContext != null) {
            // The listener is not called for an invalid reply.
            Toast.Short(mContext, R.string.util_toast_failed_get_data);
        }
    }

    public static abstract class Listener {
        protected abstract void onResultSucc(RequestStatus requestStatus, String data);

        /**
         * Empty by default, so a subclass overrides it only when it needs to react to a failure.
         */
        protected void onResultFail(RequestStatus requestStatus, String data) {
        }
    }
}
