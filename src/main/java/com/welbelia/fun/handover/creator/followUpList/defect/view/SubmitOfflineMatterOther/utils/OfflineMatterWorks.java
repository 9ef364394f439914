/*
 * Queues an offline defect-matter submission with WorkManager. The matter is saved locally, and
 * every referenced local image without a stored server URL of at least 10 characters gets an
 * upload request. These requests run one after another in a single chain. The upload observers
 * record each returned server URL and post a progress fraction on the RxBus, and the observer of
 * the last-created upload starts the final submit request once that upload succeeds. Failures and
 * the final outcome are posted as result beans under a second RxBus tag. The progress counter and
 * total are static and shared by every callback, so each new submission resets the counter and
 * cancels all pending work before queueing.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.utils;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.State;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;
import androidx.work.WorkStatus;

import com.blankj.rxbus.RxBus;
import com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.model.SubmitOfflineMatterWorker;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OfflineMatterWorksResultBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineImageListBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.UploadMatterImageWorker;
import com.welbelia.utils.resource.L;
import com.google.common.util.concurrent.AtomicDouble;

import java.util.ArrayList;
import java.util.List;

/**
 * 执漏離線任務
 */
public class OfflineMatterWorks {
    /**
     * RxBus tag for OfflineMatterWorksResultBean posts. A successful final submit posts code 1
     * with its MalfunctionId; every failure posts the worker's code (0 when absent) and its
     * message.
     */
    public static final String EVENT_OFFLINE_RESULT = "EVENT_OFFLINE_RESULT";
    /**
     * RxBus tag for Double progress values, computed as the number of completed steps divided by
     * uploadProgressTotal.
     */
    public static final String EVENT_UPLOAD_PROGRESS = "EVENT_UPLOAD_PROGRESS";
    /**
     * Number of queued uploads plus one for the final submit. For example, 3 images needing upload
     * give 4, so the submit's success brings progress to 4/4 = 1.0. Written at the end of
     * submitOfflineMatterOffline.
     */
    public static int uploadProgressTotal;
    /**
     * Count of successful steps. addAndGet returns a double, so dividing by the int total yields a
     * fraction rather than an integer quotient.
     */
    private static AtomicDouble uploadProgress=new AtomicDouble(0);

    /**
     * Cancels every WorkManager request of the app, not only the ones queued by this class.
     */
    public static void cancelAllWork(){
        WorkManager.getInstance().cancelAllWork();
    }

    /**
     * 執漏整合 保存离线看工单
     */
    public static void submitOfflineMatterOffline (FragmentActivity activity, String objectFrom, SubmitOfflineMatterBean bean) {
        // Progress restarts from zero and any earlier chain is cancelled. Observers of the
        // cancelled uploads then see a finished state without a SUCCESS result and post an error
        // event.
        uploadProgress.set(0);
        WorkManager.getInstance().cancelAllWork();
        bean.setType(1);
        // The argument is stored with type 1 and then read back, so the loops below work on the
        // persisted matter rather than the bean passed in.
        OfflineMatterUtils.setOfflineMatter(null, bean);
        ArrayList<OneTimeWorkRequest> oneTimeWorkRequestArrayList = new ArrayList<>();
        SubmitOfflineMatterBean submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter8UserId();
        List<RQOfflineMalfunctionImageBean> RQOfflineMalfunctionImage = submitOfflineMatterBean.getRQOfflineMalfunctionImage();
        for (RQOfflineMalfunctionImageBean rQOfflineMalfunctionImageBean : RQOfflineMalfunctionImage) {
            //圖片集上傳請求
            String pointLocalUrl = rQOfflineMalfunctionImageBean.getPointLocalUrl();
            String serverFileURL = OfflineMatterUtils.getServerFileURL(pointLocalUrl);
            // An image counts as uploaded only when a server URL of at least 10 characters is
            // stored for its local path. Images uploaded by an earlier run are therefore skipped.
            if(TextUtils.isEmpty(serverFileURL) || serverFileURL.length() < 10){
                startRQOfflineMalfunctionImageBeanWorker(activity, oneTimeWorkRequestArrayList, pointLocalUrl);
            }
            //缺失圖片集上傳請求
            List<RQOfflineImageListBean> RQOfflineImageList = rQOfflineMalfunctionImageBean.getRQOfflineImageList();
            // The same check is applied to every image nested under this entry, and those requests
            // are appended to the same list.
            for (RQOfflineImageListBean rQOfflineImageListBean : RQOfflineImageList) {
                String imageLocalUrl = rQOfflineImageListBean.getImageLocalUrl();
                String serverFileURL2 = OfflineMatterUtils.getServerFileURL(imageLocalUrl);
                if(TextUtils.isEmpty(serverFileURL2) || serverFileURL2.length() < 10){
                    startRQOfflineMalfunctionImageBeanWorker(activity, oneTimeWorkRequestArrayList, imageLocalUrl);
                }
            }
        }

        WorkContinuation workContinuation = null;
        // Requests are joined with then, so uploads run one at a time in list order, each waiting
        // for the previous one to succeed.
        for (int x = 0; x < oneTimeWorkRequestArrayList.size(); x++) {
            if (x == 0) {
                // This builds a submit request and attaches its observer, but the returned request
                // is not queued here. The submit that actually runs is started by the last
                // upload's observer.
                startSubmitOfflineMatterWorker(activity,objectFrom);
                workContinuation = WorkManager.getInstance().beginWith(oneTimeWorkRequestArrayList.get(0));
            } else {
                workContinuation = workContinuation.then(oneTimeWorkRequestArrayList.get(x));
            }
        }
        // A null continuation means no image needed uploading, so the submit request is queued on
        // its own straight away.
        if (workContinuation == null) {
            OneTimeWorkRequest request = startSubmitOfflineMatterWorker(activity,objectFrom);
            WorkManager.getInstance().beginWith(request)
                    .enqueue();
        }else {
            workContinuation.enqueue();
        }

        // Set after queueing. With 2 uploads the total is 3, and each success adds 1, giving 1/3,
        // 2/3 and finally 3/3.
        uploadProgressTotal = oneTimeWorkRequestArrayList.size()+1;
    }

    /**
     * 圖片上傳開始
     */
    private static void startRQOfflineMalfunctionImageBeanWorker(final FragmentActivity ct,
                                                                final ArrayList<OneTimeWorkRequest> oneTimeWorkRequestArrayList,
                                                                 final String filePath) {
        // Adds one constrained upload request to the caller's list without queueing it; the chain
        // is built and queued by submitOfflineMatterOffline.
        L.d("執漏離線","創建任務與  --- 本地圖片："+filePath);
        // Image uploads wait for a connected network, and until battery and storage are not low.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .build();
        Data builder = new Data.Builder()
                .putString("filePath", filePath)
                .build();
        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadMatterImageWorker.class)
                .setInputData(builder)
                .setConstraints(constraints).build();

        oneTimeWorkRequestArrayList.add(request);
        // Each call overwrites the stored ID, so after both loops it holds the ID of the last
        // request added, which is the tail of the chain.
        OfflineMatterUtils.setOneTimeWorkRequestID("" + request.getId());
        // The observer is not bound to the activity's lifecycle, so the final submit still starts
        // after the activity is closed or recreated; it is removed once the upload has finished.
        final LiveData<WorkStatus> workStatusLiveData = WorkManager.getInstance().getStatusById(request.getId());
        workStatusLiveData.observeForever(new Observer<WorkStatus>() {
            @Override
            public void onChanged(final WorkStatus workStatus) {
                if (workStatus == null) {
                    return;
                }
                L.e("執漏離線","執行任務："+workStatus.getId());
                L.e("執漏離線","--- 本地圖片："+filePath);
                if (workStatus.getState() == State.ENQUEUED) {
                    L.e("執漏離線","任务入队");
                }
                if (workStatus.getState() == State.RUNNING) {
                    L.e("執漏離線","任务正在执行");
                }
                // isFinished covers succeeded, failed and cancelled states. Any of them without a
                // SUCCESS Result takes the error branch.
                if (workStatus.getState().isFinished()) {
                    workStatusLiveData.removeObserver(this);
                    Data outputData = workStatus.getOutputData();
                    String result = outputData.getString("Result");
                    // The constant-first equals keeps a missing Result key from throwing.
                    if ("SUCCESS".equals(result)) {
                        String serverFileURL = outputData.getString("fileURL");
                        // The server URL is saved per local path, which is exactly what the length
                        // check in submitOfflineMatterOffline reads on the next run.
                        OfflineMatterUtils.setServerFileURL(filePath,serverFileURL);
                        L.e("執漏離線-结果：", serverFileURL);
                        //圖片上傳進度返回
                        RxBus.getDefault().post((uploadProgress.addAndGet(1d))/uploadProgressTotal, EVENT_UPLOAD_PROGRESS);

                        // Only the observer of the last-created upload starts the submit, with an
                        // empty localFileId. The submit therefore runs only after the whole chain
                        // has succeeded.
                        if (OfflineMatterUtils.getOneTimeWorkRequestID().equals(""+workStatus.getId())) {
                            L.e("執漏離線","啟動最後執行任務");
                            //啟動最後執行任務
                            OneTimeWorkRequest workRequest = startSubmitOfflineMatterWorker(ct,"");
                            WorkManager.getInstance().beginWith(workRequest).enqueue();
                        }
                    } else {
                        /**
                         * 錯誤碼返回
                         */
                        String message = outputData.getString("Message");
                        // When the worker gives no code, 0 is posted.
                        int code = outputData.getInt("code", 0);
                        L.e("執漏離線","code:"+code+"message:"+message);

                        OfflineMatterWorksResultBean bean =new OfflineMatterWorksResultBean(code,message);
                        RxBus.getDefault().post(bean, EVENT_OFFLINE_RESULT);
                    }
                }
            }
        });
    }

    /**
     * 缺失點圖片上傳開始
     */
    private static void startRQOfflineImageListWorker(final FragmentActivity ct,
                                                      final ArrayList<OneTimeWorkRequest> oneTimeWorkRequestArrayList,
                                                      final String localFileId,
                                                      final List<RQOfflineMalfunctionImageBean> RQOfflineMalfunctionImage,
                                                      final int RQOfflineMalfunctionImageIndex,
                                                      final List<RQOfflineImageListBean> RQOfflineImageList,
                                                      final int RQOfflineImageListIndex) {

        // Works on the image at RQOfflineImageListIndex of entry RQOfflineMalfunctionImageIndex.
        // Both indexes must be within their lists, or get throws.
        RQOfflineImageListBean rQOfflineImageListBean = RQOfflineImageList.get(RQOfflineImageListIndex);
        String imageLocalUrl = rQOfflineImageListBean.getImageLocalUrl();
        // Like the other image worker, this upload waits for a connected network.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .build();
        Data builder = new Data.Builder()
                .putString("filePath", imageLocalUrl)
                .build();
        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UploadMatterImageWorker.class)
                .setInputData(builder)
                .setConstraints(constraints).build();

        // This method neither records a request ID nor starts the submit itself; it only uploads
        // and stores the result.
        oneTimeWorkRequestArrayList.add(request);
        // The activity is the lifecycle owner here, so updates stop when it is destroyed, and this
        // upload's URL is then never written into the stored matter.
        WorkManager.getInstance().getStatusById(request.getId()).observe(ct, new Observer<WorkStatus>() {
            @Override
            public void onChanged(final WorkStatus workStatus) {
                if (workStatus == null) {
                    return;
                }

                if (workStatus.getState() == State.ENQUEUED) {
                    L.e("執漏離線","任务入队");
                }
                if (workStatus.getState() == State.RUNNING) {
                    L.e("執漏離線","任务正在执行");
                }
                if (workStatus.getState().isFinished()) {
                    Data outputData = workStatus.getOutputData();
                    String result = outputData.getString("Result");
                    L.e("執漏離線","result:"+result);
                    if (result.equals("SUCCESS")) {
                        ///成功返回
                        rQOfflineImageListBean.setImageUrl(outputData.getString("fileURL"));
                        // The uploaded URL is written back through both list levels. The stored
                        // matter for localFileId is then loaded, given the updated outer list and
                        // saved under the same ID.
                        RQOfflineImageList.set(RQOfflineImageListIndex, rQOfflineImageListBean);
                        RQOfflineMalfunctionImageBean rQOfflineMalfunctionImageBean = RQOfflineMalfunctionImage.get(RQOfflineMalfunctionImageIndex);
                        rQOfflineMalfunctionImageBean.setRQOfflineImageList(RQOfflineImageList);
                        RQOfflineMalfunctionImage.set(RQOfflineMalfunctionImageIndex, rQOfflineMalfunctionImageBean);
                        //保存结果值
                        SubmitOfflineMatterBean submitOfflineMatterBean = OfflineMatterUtils.getOfflineMatter(localFileId, SubmitOfflineMatterBean.class);
                        submitOfflineMatterBean.setRQOfflineMalfunctionImage(RQOfflineMalfunctionImage);
                        L.e("執漏離線-结果：",outputData.getString("fileURL"));
                        OfflineMatterUtils.setOfflineMatter(localFileId,submitOfflineMatterBean);
                        L.e("執漏離線","執漏上傳圖片任务完成");

                        //圖片上傳進度返回
                        RxBus.getDefault().post((uploadProgress.addAndGet(1d))/uploadProgressTotal, EVENT_UPLOAD_PROGRESS);
                    } else {
                        /**
                         * 錯誤碼返回
                         */
                        String message = outputData.getString("Message");
                        int code = outputData.getInt("code", 0);
                        L.e("執漏離線","code:"+code+"message:"+message);
                        OfflineMatterWorksResultBean bean =new OfflineMatterWorksResultBean(code,message);
                        RxBus.getDefault().post(bean, EVENT_OFFLINE_RESULT);
                    }
                }
            }
        });
    }

    /**
     * 上傳保存執漏資料
     */
    private static OneTimeWorkRequest startSubmitOfflineMatterWorker (final FragmentActivity ct, final String localFileId) {
        // The submit has no network, battery or storage requirement, so it can run as soon as it
        // is queued.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_REQUIRED)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .build();

        // No input data is attached, and localFileId is not passed to the worker.
        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SubmitOfflineMatterWorker.class)
                .setConstraints(constraints).build();
        // Not bound to the activity either, so a submit that runs after it has closed still
        // clears the stored matter; removed once the submit has finished.
        final LiveData<WorkStatus> workStatusLiveData = WorkManager.getInstance().getStatusById(request.getId());
        workStatusLiveData.observeForever(new Observer<WorkStatus>() {
            @Override
            public void onChanged(final WorkStatus workStatus) {
                if (workStatus == null) {
                    return;
                }

                if (workStatus.getState() == State.ENQUEUED) {
                    L.d("執漏離線","任务入队");
                }
                if (workStatus.getState() == State.RUNNING) {
                    L.d("執漏離線","任务正在执行");
                }
                if (workStatus.getState().isFinished()) {
                    workStatusLiveData.removeObserver(this);
                    Data outputData = workStatus.getOutputData();
                    String result = outputData.getString("Result");
                    // Defaults to 0 when the worker outputs no MalfunctionId.
                    long malfunctionId = outputData.getLong("MalfunctionId",0);
                    if ("SUCCESS".equals(result)) {
                        //保存结果值
                        OfflineMatterUtils.setOfflineMatter(null,null);
                        L.d("執漏離線","執漏離線任务完成");

                        //保存离线资料进度返回
                        RxBus.getDefault().post((uploadProgress.addAndGet(1d))/uploadProgressTotal, EVENT_UPLOAD_PROGRESS);
                        //资料上传结果返回
                        OfflineMatterWorksResultBean bean = new OfflineMatterWorksResultBean(1, "");
                        bean.setMalfunctionId(malfunctionId);
                        RxBus.getDefault().post(bean, EVENT_OFFLINE_RESULT);
                    } else {
                        /**
                         * 錯誤碼返回
                         */
                        String message = outputData.getString("Message");
                        int code = outputData.getInt("code", 0);
                        // The stored matter is left in place on failure, so a later call can retry
                        // with the URLs already saved.
                        OfflineMatterWorksResultBean bean = new OfflineMatterWorksResultBean(code, message);
                        RxBus.getDefault().post(bean, EVENT_OFFLINE_RESULT);
                    }
                }
            }
        });
        return request;
    }
}
