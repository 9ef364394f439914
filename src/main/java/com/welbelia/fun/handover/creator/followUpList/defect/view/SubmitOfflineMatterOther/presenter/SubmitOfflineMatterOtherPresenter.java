/*
 * Drives an interactive submit of an offline matter: the bean is saved locally, its images are
 * uploaded one at a time, and the matter is then sent to the server while the view shows progress
 * and the outcome. SubmitOfflineMatterOther must run first because it stores the bean and sets
 * ProgressMax. UploadImageList then walks the stored images; each successful UploadImage records
 * the server URL and calls UploadImageList again, which restarts the walk and skips images that
 * already have a URL. When none are left it submits the matter and clears the local copy on result
 * type 1. mSubscription holds whichever request is current so detachView can cancel it.
 */
package com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.inter.SubmitOfflineMatterOtherView;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherDataModel;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.OtherServerInterface;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineImageListBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.InterfaceObj;
import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

@SuppressLint("LongLogTag")
public class SubmitOfflineMatterOtherPresenter extends BasePresenter<SubmitOfflineMatterOtherView> {
    private Subscription mSubscription;

    // Save the matter locally, count the upload steps, then start uploading
    public void SubmitOfflineMatterOther(final SubmitOfflineMatterBean submitOfflineMatterBean) {
        if (!isViewAttached()) {
            return;
        }

        submitOfflineMatterBean.setType(1);
        OfflineMatterUtils.setOfflineMatter("", submitOfflineMatterBean);
        // Counts one step per point image, one per attached image and one for the final submit;
        // for two points with 3 and 1 attached images that is 2 + 4 + 1 = 7.
        ProgressMax = 0;
        // Reads back from storage rather than using the argument, so the count matches the list
        // UploadImageList will walk.
        SubmitOfflineMatterBean offlineMatter8UserId = OfflineMatterUtils.getOfflineMatter8UserId();
        List<RQOfflineMalfunctionImageBean> rqOfflineMalfunctionImage = offlineMatter8UserId.getRQOfflineMalfunctionImage();
        for (RQOfflineMalfunctionImageBean bean : rqOfflineMalfunctionImage) {
            ProgressMax++;
            List<RQOfflineImageListBean> rqOfflineImageList = bean.getRQOfflineImageList();
            for (RQOfflineImageListBean rqOfflineImageListBean : rqOfflineImageList) {
                ProgressMax++;
            }
        }
        ProgressMax++;
        this.UploadImageList();
        return;
    }

    /**
     * Set by SubmitOfflineMatterOther and read by UploadImageList as the progress denominator;
     * progress counts images found with a server URL in the current pass.
     */
    int ProgressMax;
    int progress;

    private void UploadImageList() {
        SubmitOfflineMatterBean offlineMatter8UserId = OfflineMatterUtils.getOfflineMatter8UserId();
        List<RQOfflineMalfunctionImageBean> rqOfflineMalfunctionImage = offlineMatter8UserId.getRQOfflineMalfunctionImage();
        // Reset on each pass because the walk restarts from the first image after every upload;
        // with ProgressMax 7 and nothing uploaded it shows 0/7, and after the first point image is
        // uploaded the next pass shows 1/7.
        progress = 0;
        for (RQOfflineMalfunctionImageBean rqOfflineMalfunctionImageBean : rqOfflineMalfunctionImage) {
            String pointLocalUrl = rqOfflineMalfunctionImageBean.getPointLocalUrl();
            String serverFileURL = OfflineMatterUtils.getServerFileURL(pointLocalUrl);
            // A missing or under-10-character URL stops the walk at that image: only this file is
            // uploaded, and the walk resumes from the upload callback.
            if (TextUtils.isEmpty(serverFileURL) || serverFileURL.length() <10) {
                getView().showProgressUi((double) progress / (double) ProgressMax);
                UploadImage(pointLocalUrl);
                return;
            } else {
                rqOfflineMalfunctionImageBean.setPointImage(serverFileURL);
                progress++;
            }

            List<RQOfflineImageListBean> rqOfflineImageList = rqOfflineMalfunctionImageBean.getRQOfflineImageList();
            for (RQOfflineImageListBean rqOfflineImageListBean : rqOfflineImageList) {
                String imageLocalUrl = rqOfflineImageListBean.getImageLocalUrl();

                String ImageUrl = OfflineMatterUtils.getServerFileURL(imageLocalUrl);
                if (TextUtils.isEmpty(ImageUrl) || ImageUrl.length() <10) {
                    getView().showProgressUi((double) progress / (double) ProgressMax);
                    UploadImage(imageLocalUrl);
                    return;
                } else {
                    rqOfflineImageListBean.setImageUrl(ImageUrl);
                    progress++;
                }
            }
        }
        // All images are resolved here, so progress is ProgressMax minus the submit step, for
        // example 6/7.
        getView().showProgressUi((double) progress / (double) ProgressMax);
        Observable<ResultBean> resultBeanObservable = OtherDataModel.SubmitOfflineMatterObservable(new OtherServerInterface.SubmitOfflineMatterArg(offlineMatter8UserId));
        mSubscription = resultBeanObservable.subscribe(new Action1<ResultBean>() {
            @Override
            public void call(ResultBean resultBean) {
                // Only result type 1 clears the saved matter; other results keep it stored and
                // still reach showSubmitOfflineMatterOtherSuccUi with the ResultBean.
                if (resultBean.getResultType() == 1){
                    OfflineMatterUtils.setOfflineMatter(null,null);
                }
                if (!isViewAttached()) {
                    return;
                }
                getView().showSubmitOfflineMatterOtherSuccUi(resultBean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
                // The fail UI is shown first, then the error goes through the common handler, the
                // no-data case and the bad-authority check, falling back to a generic failure
                // message.
                getView().showSubmitOfflineMatterOtherFailUi();
                if (!isViewAttached()) {
                    return;
                }
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    return;
                }
                if (throwable instanceof NoSuchElementException) {
                    showInfo(R.string.util_toast_failed_get_data);
                    return;
                }
                if (throwable instanceof ErrorCodeException) {
                    ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                    RequestStatus requestStatus = errorCodeException.getRequestStatus();
                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), requestStatus)) {
                        return;
                    }
                }
                showInfo(R.string.util_toast_failed_get_data);
                throwable.printStackTrace();
            }
        });
    }

    private void UploadImage(String mImagePath) {
        // A missing local file ends the whole submit chain with an error message and the fail UI.
        if (!new File(mImagePath).exists()) {
            showInfo(R.string.offline_matter_upload_file_error);
            getView().showSubmitOfflineMatterOtherFailUi();
            return;
        }
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(mImagePath);

        final UserBean userBean =  MMKVHelper.getUserBean(UserBean.class);
        // Uploads a one-item list, so only the first result is read below.
        Observable<ArrayList<InterfaceObj.UploadImgResult>> uploadImgResultObservable = HandoverV2DataManager.UploadImageRequestableObservable(userBean, imageList);

        mSubscription = uploadImgResultObservable.subscribe(new Action1<ArrayList<InterfaceObj.UploadImgResult>>() {
            @Override
            public void call(ArrayList<InterfaceObj.UploadImgResult> uploadImgResults) {
                // An empty result list or an unusable URL also stops the chain with the upload
                // error.
                if (uploadImgResults.size() > 0) {
                    String fileUrl = uploadImgResults.get(0).getFileUrl();
                    if (TextUtils.isEmpty(fileUrl) || fileUrl.length() <10) {
                        showInfo(R.string.offline_matter_upload_file_error2);
                        getView().showSubmitOfflineMatterOtherFailUi();
                        return;
                    } else {
                        // Recording the URL under the local path lets the next UploadImageList
                        // pass, and the background worker, find this image as already uploaded.
                        OfflineMatterUtils.setServerFileURL(mImagePath, uploadImgResults.get(0).getFileUrl());
                        UploadImageList();
                    }
                } else {
                    showInfo(R.string.offline_matter_upload_file_error2);
                    getView().showSubmitOfflineMatterOtherFailUi();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                getView().showSubmitOfflineMatterOtherFailUi();
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    return;
                }
                if (throwable instanceof NoSuchElementException) {
                    showInfo(R.string.util_toast_failed_get_data);

                } else {
                    // Other errors show the server's state message when it has one, or the default
                    // upload error; a bad-authority status is handed to the view instead.
                    dismissLoadingDialog();
                    if (throwable instanceof ErrorCodeException) {
                        ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                        RequestStatus requestStatus = errorCodeException.getRequestStatus();
                        if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), requestStatus)) {
                            return;
                        }
                        int stateCode = requestStatus.getStateCode();
                        String message = requestStatus.getStateMsg();
                        if (TextUtils.isEmpty(message)) {
                            message = getResourceString(R.string.offline_matter_upload_file_error2);
                        }
                        showInfo(message);
                    }else{
                        showInfo(R.string.offline_matter_upload_file_error2);
                    }

                }
            }
        });
    }

    /**
     * 解除绑定，取消网络请求
     */
    @Override
    public void detachView(boolean fromEvent) {
        // Unsubscribing cancels only the request held in mSubscription, which each upload and the
        // submit overwrite, so at most the current step is stopped.
        super.detachView(fromEvent);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
