/*
 * Runs as a WorkManager background job that sends the user's locally saved matter to the server.
 * doWork returns RETRY when no user is stored or the app's package is not among the running tasks.
 * Otherwise it replaces every local image path in the saved matter with the server URL recorded
 * for it. If any URL is absent it fails without a request; otherwise it submits the matter through
 * OtherDataModel and blocks on a latch until the success or error callback fills in the result and
 * the output Data. The public constants are the output keys that callers read from the finished
 * work.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.model;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;

import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherDataModel;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherServerInterface;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineImageListBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import rx.Observable;
import rx.functions.Action1;

/**
 * 发送本地记录到服务器
 */
@SuppressLint("LongLogTag")
public class SubmitOfflineMatterWorker extends Worker {


    /**
     * Output Data keys; CODE holds -2 for a missing image URL, 2 for a request error, or the
     * server's result type otherwise.
     */
    public static final String CODE = "code";
    public static final String MALFUNCTIONID = "MalfunctionId";
    public static final String MESSAGE = "Message";
    public static final String RESULT = "Result";

    @SuppressLint("MissingPermission")
    @NonNull
    @Override
    public Result doWork() {
        // Single-element array so the anonymous callbacks can set the return value; RETRY is only
        // the starting value and is what comes back if no callback sets another.
        final Result[] result = {Result.RETRY};
        // Each outcome branch below counts this down once, so the await near the end returns once
        // one outcome has been recorded.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
        L.e("--->", "getApplicationContext()");
        if (userBean == null || getApplicationContext() == null) {
            return Result.RETRY;
        }

        // An exception inside the running-state check is only printed; the work then goes on as if
        // the app were running.
        try {
            String topPackageName = getApplicationContext().getPackageName();
            boolean isRun = checkAppRunState(getApplicationContext(), topPackageName, true);
            if (!isRun) {
                return Result.RETRY;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isErr = false;
        // The worker uploads no files itself: each image must already have a server URL stored
        // through OfflineMatterUtils.setServerFileURL, as the presenter does after each upload.
        SubmitOfflineMatterBean OfflineMatter8UserId = OfflineMatterUtils.getOfflineMatter8UserId();
        for (RQOfflineMalfunctionImageBean rqOfflineMalfunctionImageBean : OfflineMatter8UserId.getRQOfflineMalfunctionImage()) {
            String PointLocalUrl = rqOfflineMalfunctionImageBean.getPointLocalUrl();
            String serverFileURL = OfflineMatterUtils.getServerFileURL(PointLocalUrl);
            // A URL that is empty or shorter than 10 characters counts as missing; the loop still
            // runs to the end, so every item gets whatever URL was found.
            if (TextUtils.isEmpty(serverFileURL) || serverFileURL.length()<10) {
                isErr = true;
            }
            rqOfflineMalfunctionImageBean.setPointImage(serverFileURL);
            for (RQOfflineImageListBean rqOfflineImageListBean : rqOfflineMalfunctionImageBean.getRQOfflineImageList()) {
                String imageLocalUrl = rqOfflineImageListBean.getImageLocalUrl();
                String serverFileURL1 = OfflineMatterUtils.getServerFileURL(imageLocalUrl);
                rqOfflineImageListBean.setImageUrl(serverFileURL1);
                if (TextUtils.isEmpty(serverFileURL1) || serverFileURL1.length()<10) {
                    isErr = true;
                }
            }
        }
        // One missing URL fails the whole work with code -2 and no server request.
        if (isErr) {

            Data outputData = new Data.Builder()
                    .putInt(CODE, -2)
                    .putString(MESSAGE, SysRes.getString(getApplicationContext(),R.string.offline_matter_upload_file_error2))
                    .putString(RESULT, "FAILURE")
                    .build();
            setOutputData(outputData);
            result[0] = Result.FAILURE;
            countDownLatch.countDown();
        } else {

            // The matter now carries the server URLs set in the loop above and is sent as the
            // request argument.
            Observable<ResultBean> resultBeanObservable = OtherDataModel.SubmitOfflineMatterObservable(new OtherServerInterface.SubmitOfflineMatterArg(OfflineMatter8UserId));
            resultBeanObservable.subscribe(new Action1<ResultBean>() {
                @Override
                public void call(ResultBean resultBean) {
                    // Result type 1 is success and carries the new MalfunctionId; any other type
                    // is passed through as CODE with the server message and an id of 0.
                    if (resultBean.getResultType() == 1) {
                        Data outputData = new Data.Builder()
                                .putInt(CODE, resultBean.getResultType())
                                .putLong(MALFUNCTIONID, resultBean.getMalfunctionId())
                                .putString(RESULT, "SUCCESS")
                                .build();
                        setOutputData(outputData);
                        result[0] = Result.SUCCESS;
                        countDownLatch.countDown();
                    } else {
                        Data outputData = new Data.Builder()
                                .putInt(CODE, resultBean.getResultType())
                                .putLong(MALFUNCTIONID, 0)
                                .putString(RESULT, "FAILURE")
                                .putString(MESSAGE, resultBean.getResultMessage())
                                .build();
                        setOutputData(outputData);
                        result[0] = Result.FAILURE;
                        countDownLatch.countDown();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    String errorMessage="";
                    // The message comes from the server status when the error carries one, else
                    // from the default upload error string.
                    if (throwable instanceof ErrorCodeException) {
                        ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                        RequestStatus requestStatus = errorCodeException.getRequestStatus();
                        int stateCode = requestStatus.getStateCode();
                        errorMessage = requestStatus.getStateMsg();
                    }
                    if (TextUtils.isEmpty(errorMessage)){
                        errorMessage = SysRes.getString(getApplicationContext(),com.welbelia.hongkong.wheelock.capri.fun.R.string.offline_matter_upload_file_error2);
                    }
                    throwable.printStackTrace();
                    Data outputData = new Data.Builder()
                            .putInt(CODE, 2)
                            .putLong(MALFUNCTIONID,0)
                            .putString(RESULT,"FAILURE")
                            .putString(MESSAGE,errorMessage)
                            .build();
                    setOutputData(outputData);
                    result[0] = Result.FAILURE;
                    countDownLatch.countDown();
                }
            });
        }

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];

    }

    /**
     * Asks ActivityManager for up to 100 running tasks and reports whether any has a top activity
     * from the given package; isThrow only turns on logging, nothing is thrown.
     */
    private boolean checkAppRunState(Context context, String packageName, boolean isThrow) {
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo appTask : taskList) {
            if (appTask.topActivity.getPackageName().equals(packageName)) {
                isAppRunning = true;
                if (isThrow) {
                    Log.e("Worker", "" + appTask.topActivity.getPackageName());
                }
                break;
            }
            if (isThrow) {
                Log.i("Worker", "" + appTask.topActivity.getPackageName());
            }
        }
        if (isThrow) {
            Log.e("Worker", "checkAppRunState() - isAppRunning: " + isAppRunning);
        }
        return isAppRunning;
    }


}
