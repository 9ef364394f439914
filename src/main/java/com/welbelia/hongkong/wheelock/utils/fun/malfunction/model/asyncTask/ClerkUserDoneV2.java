/*
 * Runs a completion report off the UI thread and turns the outcome into one toast. doInBackground
 * builds a form request from the positional strings and sends it with the MalfunctionModule server
 * option; an IOException becomes a null result. onPostExecute then picks one of four outcomes:
 * network failure, success with back navigation, the server's first failure message, or a generic
 * failure text.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask;

import android.app.Activity;
import android.os.AsyncTask;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerResultParser;

import java.io.IOException;

/**
 * 职员完工（ClerkUserDoneV2）：在后台发出请求，成功后提示并返回上一页，失败时提示原因
 * <p>
 * execute 的参数依次为：userId、malfunctionId、完工说明、人工费、物料费、UserToken、备注
 */
public class ClerkUserDoneV2 extends AsyncTask<String, Void, ServerResultParser> {

    /**
     * Kept for the task's lifetime and checked with isFinishing before any UI call.
     */
    private final Activity mActivity;

    public ClerkUserDoneV2(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected ServerResultParser doInBackground(final String... args) {
        // Reads args by fixed index, so execute must be given at least seven strings in the
        // documented order.
        HttpRequestable request = new HttpRequestable() {
            @Override
            public RequestArg[] getHttpRequestArgs() {
                return new RequestArg[]{
                        new RequestArg("userId", args[0]),
                        new RequestArg("malfunctionId", args[1]),
                        new RequestArg("DoneDetails", args[2]),
                        new RequestArg("LaborCost", args[3]),
                        new RequestArg("MaterialCost", args[4]),
                        new RequestArg("UserToken", args[5]),
                        new RequestArg("Remark", args[6])
                };
            }

            @Override
            public String getMethodName() {
                return "ClerkUserDoneV2";
            }

            @Override
            public String getTypeTag() {
                return null;
            }
        };
        try {
            // Only IOException is caught; it maps to null so onPostExecute can show the network
            // toast.
            return new ServerResultParser(ServerRequest.send(MalfunctionModule.getInstance().getBgServerOption(),
                    request, ServerRequest.DEFAULT_TIMEOUT));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(ServerResultParser result) {
        // No toast or navigation once the activity is closing.
        if (mActivity.isFinishing()) {
            return;
        }
        if (result == null) {
            Toast.Short(mActivity, mActivity.getString(R.string.util_toast_network_fail));
            return;
        }
        // A success status takes precedence, even if failure statuses are also present.
        RequestStatus succ = result.getSuccRequestStatus();
        if (succ != null) {
            Toast.Short(mActivity, mActivity.getString(R.string.malfunction_finished));
            mActivity.onBackPressed();
        } else if (!result.getFailRequestStatuses().isEmpty()) {
            // Only the first failure's message is shown.
            Toast.Short(mActivity, result.getFailRequestStatuses().get(0).getStateMsg());
        } else {
            Toast.Short(mActivity, mActivity.getString(R.string.util_toast_failed_get_data));
        }
    }
}
