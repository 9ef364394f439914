/*
 * Uploads one local file, whose path comes from the input key "filePath", as a WorkManager job and
 * reports the outcome through output Data. The worker thread starts the Rx upload and then blocks
 * on a CountDownLatch. The success or error callback writes the Result into a shared one-element
 * array and counts the latch down, so doWork returns it synchronously. On success the server URL
 * goes into the output and is recorded through OfflineMatterUtils. Failures output CODE, MESSAGE
 * and RESULT "FAILURE".
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.InterfaceObj;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action1;

public class UploadMatterImageWorker extends Worker {

    public static final String CODE = "code";
    public static final String RESULT = "Result";
    public static final String MESSAGE = "Message";

    public UploadMatterImageWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        L.e("執漏離線", "--- doWork：");
        // A one-element array lets the anonymous callbacks assign the result. It starts as RETRY,
        // which is what comes back when the user check fails or the wait is interrupted before any
        // callback runs.
        final Result[] rtn = {Result.RETRY};
        // The count of one matches the single countDown on each path: the missing-file branch, the
        // success callback and the error callback. The await below returns after whichever of
        // these runs.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        UserBean lUser = MMKVHelper.getUserBean(UserBean.class);
        // When MMKVHelper yields no UserBean, this returns RETRY before reading input and before
        // waiting, so WorkManager may run the job again later.
        if(lUser == null){
            L.e("執漏離線", "--- lUser：null");
            return rtn[0];
        }

        final Data inputData = getInputData();
        final ArrayList<String> pPaths = new ArrayList<>();
        final String filePath = inputData.getString("filePath");
        final File lFile = new File(filePath);

        // 檔案不存在
        if(!lFile.exists()){
            L.e("執漏離線", "--- 上傳文件不存在" );

            // Code -2 marks a missing local file. Code -1, or a server state code, marks a failed
            // upload, so callers can tell the two apart.
            final Data outputData = new Data.Builder()
                    .putInt(CODE, -2)
                    .putString(MESSAGE, SysRes.getString(getApplicationContext(), R.string.offline_matter_upload_file_error))
                    .putString(RESULT, "FAILURE")
                    .build();
            setOutputData(outputData);
            rtn[0] = Result.FAILURE;
            // Nothing asynchronous runs here, so counting down now makes the await return at once
            // with FAILURE.
            countDownLatch.countDown();
        }else{
            L.e("執漏離線", "--- 上傳文件存在" );
            pPaths.add(filePath);
            HandoverV2DataManager.UploadImageRequestableObservable(lUser, pPaths)
                    .subscribe(new Action1<ArrayList<InterfaceObj.UploadImgResult>>() {
                                   @Override
                                   public void call(ArrayList<InterfaceObj.UploadImgResult> uploadImgResults) {
                                       // 上傳失敗, 0的情況
                                       if(uploadImgResults.size() > 0){
                                           final Data iOut = new Data.Builder()
                                                   .putString("fileURL", uploadImgResults.get(0).getFileUrl())
                                                   .putString(RESULT, "SUCCESS")
                                                   .build();
                                           // Records the mapping from the local path to its server
                                           // URL.
                                           OfflineMatterUtils.setServerFileURL(filePath, uploadImgResults.get(0).getFileUrl());

                                           setOutputData(iOut);
                                           rtn[0] = Result.SUCCESS;
                                       }else{
                                           final Data iOut = new Data.Builder()
                                                   .putInt(CODE, -1)
                                                   .putString(MESSAGE, SysRes.getString(getApplicationContext(), R.string.offline_matter_upload_file_error2))
                                                   .putString(RESULT, "FAILURE")
                                                   .build();
                                           setOutputData(iOut);
                                           rtn[0] = Result.FAILURE;
                                       }
                                       countDownLatch.countDown();
                                   }

                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       // 上傳失敗, 正常錯誤碼的情況
                                       int iCode = -1;
                                       String iCodeMsg = "";

                                       // Only an ErrorCodeException carries a RequestStatus. Any
                                       // other throwable keeps code -1 and an empty message.
                                       if (throwable instanceof ErrorCodeException) {
                                           RequestStatus iStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                           iCode = iStatus.getStateCode();
                                           iCodeMsg = iStatus.getStateMsg();
                                       }
                                       throwable.printStackTrace();

                                       // An empty server message falls back to the generic
                                       // upload-error string. For example, a timeout that is not
                                       // an ErrorCodeException gives code -1 with that string.
                                       Data iOut = new Data.Builder()
                                               .putInt(CODE, iCode)
                                               .putString(RESULT, "FAILURE")
                                               .putString(MESSAGE, TextUtils.isEmpty(iCodeMsg) ? SysRes.getString(getApplicationContext(), R.string.offline_matter_upload_file_error2) : iCodeMsg)
                                               .build();
                                       setOutputData(iOut);
                                       rtn[0] = Result.FAILURE;
                                       countDownLatch.countDown();
                                   }
                               }
                    );
        }

        try {
            // This blocks the worker's background thread until one of the paths above counts down.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return rtn[0];
    }

}
