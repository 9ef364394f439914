/*
 * Builds and submits a report to the owner for one matter. The user picks remark images, may
 * download each one to a local file for marking up, adds a remark, and submits. The report being
 * edited lives in the static DefectDataManager.sReportOwnerArg, so every presenter for the same
 * matter id shares it. The selected URLs live in this instance and are seeded from that shared
 * report at construction. onPicSelectConfirm turns the selection into the report's image list.
 * submit uploads each image that has a local file, keeps the original URL for the rest, and sends
 * the remark with the resulting URLs in image order. A successful submit clears the shared report.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulReportOwnerOpsView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 报告业主：在事项的留言图片中选图（可下载后标注），加上说明后提交（SubmitMalfunctionMatterRemark，IsReport 为 true）。
 * 内容存在 DefectDataManager.sReportOwnerArg，在选图、编辑与列表页面之间共用。
 */
public class FulReportOwnerOpsPresenter extends BasePresenter<FulReportOwnerOpsView> {

    /**
     * Passed through unchanged as the role argument of the submit request.
     */
    private final String mAppStaffRole;
    /**
     * Key for the shared report; a cached report for any other matter id is replaced by getArg.
     */
    private final String mMatterId;
    /** 选图页面中所选图片的网址 */
    private final Set<String> mSelectedImageUrls = new LinkedHashSet<>();
    /**
     * Holds only the login, upload and submit chain started by submit. Downloads from
     * getLocalImageUrl are subscribed elsewhere and are not held here.
     */
    private Subscription mSubscription;

    public FulReportOwnerOpsPresenter(String appStaffRole, String matterId) {
        mAppStaffRole = appStaffRole;
        mMatterId = matterId;
        // Calling getArg here also creates the shared report if none exists for this matter.
        // Images already in the report therefore start out selected when the picker reopens.
        for (DefectServerInterface.ReportOwnerImage image : getArg().getReportOwnerImage()) {
            mSelectedImageUrls.add(image.getImageUrl());
        }
    }

    /**
     * @return 该事项正在编辑的报告内容（没有时新建）
     */
    public DefectServerInterface.ReportOwnerArg getArg() {
        // The static report is reused only when its matter id equals this one. Otherwise it is
        // replaced, and the other matter's unsent edits are discarded. For example, with matter A
        // cached, a presenter for B gets a new empty report and the cache then holds B.
        DefectServerInterface.ReportOwnerArg arg = DefectDataManager.sReportOwnerArg;
        if (arg == null || !TextUtils.equals(arg.getMatterId(), mMatterId)) {
            arg = new DefectServerInterface.ReportOwnerArg(mMatterId);
            DefectDataManager.sReportOwnerArg = arg;
        }
        return arg;
    }

    /**
     * 放弃正在编辑的报告
     */
    public void clearCache() {
        // Clears both the shared report and this instance's selection. The next getArg call
        // creates a fresh report for this matter.
        DefectDataManager.sReportOwnerArg = null;
        mSelectedImageUrls.clear();
    }

    public boolean isRemarkImageSelected(FulMatterRemarkBean.MalfunctionImageRemarkImage image) {
        return mSelectedImageUrls.contains(image.getImageUrl());
    }

    public boolean isAnyImageSelected() {
        return !mSelectedImageUrls.isEmpty();
    }

    /**
     * 选或取消选一张图片
     */
    public void onRemarkImageSelected(FulMatterRemarkBean.MalfunctionImageRemarkImage image) {
        // remove returns false when the URL was not selected, so one call toggles it: selected
        // becomes unselected and the reverse.
        if (!mSelectedImageUrls.remove(image.getImageUrl())) {
            mSelectedImageUrls.add(image.getImageUrl());
        }
    }

    /**
     * 以所选的图片作为报告的图片（已下载或标注过的保留）
     */
    public void onPicSelectConfirm() {
        // The new list follows the selection set's insertion order. A URL that is deselected and
        // then selected again moves to the end.
        ArrayList<DefectServerInterface.ReportOwnerImage> images = getArg().getReportOwnerImage();
        ArrayList<DefectServerInterface.ReportOwnerImage> kept = new ArrayList<>();
        for (String url : mSelectedImageUrls) {
            DefectServerInterface.ReportOwnerImage image = null;
            for (DefectServerInterface.ReportOwnerImage old : images) {
                // The loop does not stop at a match, so if a URL appears twice in the old list,
                // the last match is kept.
                if (url.equals(old.getImageUrl())) {
                    image = old;
                }
            }
            // Kept images keep their local path; newly selected ones start with only the remote
            // URL. For example, report [A downloaded, B] with A deselected and C selected becomes
            // [B, C], and A's local path is dropped.
            kept.add(image != null ? image : new DefectServerInterface.ReportOwnerImage(url));
        }
        // Cleared and refilled only after the kept list is complete, because the loop above still
        // reads the old images.
        images.clear();
        images.addAll(kept);
    }

    /**
     * @return 图片的本地路径（标注用）；还没下载时先下载到缓存目录
     */
    public Observable<String> getLocalImageUrl(final DefectServerInterface.ReportOwnerImage image) {
        // An image already downloaded or marked up returns its stored path at once. Repeated calls
        // therefore do not download again or overwrite the edited file.
        if (!TextUtils.isEmpty(image.getLocalImageUrl())) {
            return Observable.just(image.getLocalImageUrl());
        }
        // The download runs on the io scheduler and the path is delivered on the Android main
        // thread. Nothing is fetched until the caller subscribes.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                // The file name uses the current time in milliseconds, so each download gets a new
                // file in the app's cache directory.
                File file = new File(FulModule.getInstance().getContext().getCacheDir(), "ful_report_" + System.currentTimeMillis() + ".jpg");
                // try-with-resources closes the stream. An IOException from opening or copying
                // reaches the subscriber as an error, and no local path is stored.
                try (InputStream in = new URL(image.getImageUrl()).openStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // The path is stored on the image only after the copy finishes; that stored path
                // is what makes submit upload this file later.
                image.setLocalImageUrl(file.getAbsolutePath());
                return file.getAbsolutePath();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传下载或标注过的图片后提交报告
     */
    public void submit() {
        if (!isViewAttached()) {
            return;
        }
        // The images and the remark are read inside the flatMap, after the user arrives, not at
        // this point.
        final DefectServerInterface.ReportOwnerArg arg = getArg();
        showLoadingDialog(false);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(final UserInterface user) {
                        // The chain starts from an empty list, and each image adds one flatMap
                        // step, so uploads run one after another in report order. For example,
                        // images [X local, Y remote] run upload(X) and then just(Y), giving
                        // [uploaded X, Y].
                        Observable<ArrayList<String>> urls = Observable.just(new ArrayList<String>());
                        for (final DefectServerInterface.ReportOwnerImage image : arg.getReportOwnerImage()) {
                            urls = urls.flatMap(new Func1<ArrayList<String>, Observable<ArrayList<String>>>() {
                                @Override
                                public Observable<ArrayList<String>> call(final ArrayList<String> list) {
                                    // An image with no local file keeps its remote URL. One with a
                                    // local file is uploaded and replaced by the URL the upload
                                    // emits.
                                    Observable<String> url = TextUtils.isEmpty(image.getLocalImageUrl())
                                            ? Observable.just(image.getImageUrl())
                                            : DefectDataManager.uploadImageObservable(user, image.getLocalImageUrl());
                                    return url.map(new Func1<String, ArrayList<String>>() {
                                        @Override
                                        public ArrayList<String> call(String s) {
                                            // The same list instance flows through every step, and
                                            // each step appends one entry to it.
                                            list.add(s);
                                            return list;
                                        }
                                    });
                                }
                            });
                        }
                        // With no images, the chain emits the empty list and the remark is
                        // submitted without image URLs.
                        return urls.flatMap(new Func1<ArrayList<String>, Observable<ResultBean>>() {
                            @Override
                            public Observable<ResultBean> call(ArrayList<String> imageUrls) {
                                return DefectDataManager.submitMatterRemarkObservable(user, mMatterId, arg.getRemark(), imageUrls, true, mAppStaffRole);
                            }
                        });
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        if (result.getResultType() == 1) {
                            // The shared report and the selection are cleared only on success, so
                            // after a failure the same content stays available for another try.
                            clearCache();
                            getView().showReportOwnerSuccUi();
                        } else {
                            // A null message shows no toast, while an empty message is passed to
                            // showInfo as it is. The failure UI is shown in both cases.
                            if (result.getResultMessage() != null) {
                                showInfo(result.getResultMessage());
                            }
                            getView().showReportOwnerFailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The failure UI is shown before the shared handler runs, so it appears
                        // even when that handler takes the error.
                        getView().showReportOwnerFailUi();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the login, upload and submit chain. A download started through getLocalImageUrl
        // is not part of it.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
