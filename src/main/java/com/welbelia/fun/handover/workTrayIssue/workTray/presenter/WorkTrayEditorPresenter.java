/*
 * Drives a work tray editor. It wraps a WorkTrayDetailPresenter and acts as that presenter's view,
 * so it can load the tray and then build the UploadWorkTrayArg that the editor view fills and
 * uploadEditedWorkTray sends. The inner presenter is attached in attachView and detached in
 * detachView, so updateWorkTrayEditor only has an effect after attach. Every detail outcome
 * (loaded, empty or failed) ends by handing the current upload argument to
 * showWorkTrayModificationUi, so the form opens even when loading fails. Only a successful load
 * replaces the argument with one keyed by the loaded bean's id.
 */
package com.welbelia.fun.handover.workTrayIssue.workTray.presenter;

import com.welbelia.fun.handover.workTrayIssue.workIssue.model.bean.ResultTypeBean;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handover.workTrayIssue.workTray.view.inter.WorkTrayDetailView;
import com.welbelia.fun.handover.workTrayIssue.workTray.view.inter.WorkTrayEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayEditorPresenter extends BasePresenter<WorkTrayEditorView> implements WorkTrayDetailView {
    private final WorkTrayDetailPresenter mWorkTrayDetailPresenter;
    private Subscription mSubscription;
    /**
     * Starts keyed by the constructor's id and is rebuilt on a successful detail load. Its owner
     * is this presenter, and the editor view edits the instance it receives.
     */
    private WorkTrayServerInterface.UploadWorkTrayArg mUploadBuzObjArg;

    public WorkTrayEditorPresenter(String workTrayId) {
        mUploadBuzObjArg = new WorkTrayServerInterface.UploadWorkTrayArg(workTrayId);
        mWorkTrayDetailPresenter = new WorkTrayDetailPresenter(workTrayId);
    }

    @Override
    public void attachView(WorkTrayEditorView view) {
        super.attachView(view);
        // Attached after super, so isViewAttached is already true here when the inner presenter's
        // callbacks arrive.
        mWorkTrayDetailPresenter.attachView(this);
    }

    public void updateWorkTrayEditor() {
        mWorkTrayDetailPresenter.updateWorkTrayDetail();
    }

    private void updateWorkTrayAddition() {
        if (!isViewAttached()) {
            return;
        }
        getView().showWorkTrayAdditionUi();
    }


    public void uploadEditedWorkTray() {
        if (!isViewAttached()) {
            return;
        }

        // The upload reuses the detail loading state on the editor view.
        getView().showLoadingWorkTrayDetailUi();
        mSubscription = WorkTrayDataManager.sWorkTrayDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // A result type of 1 counts as a successful edit and closes the page; any
                        // other type shows a fixed failure message and keeps the page open.
                        if (resultTypeBean.getType() == 1) {
                            getView().closePage();
                        } else {
                            getView().showInfo("编辑失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // Follows the same error routing as the detail load, except that an error
                        // without an error code only prints its stack trace and shows no toast.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailWorkTrayDetailUi();
                            return;
                        }

                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyWorkTrayDetailUi();
                            return;
                        }

                        getView().showFailWorkTrayDetailUi();
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException exception = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = exception.getRequestStatus();
                            int code = requestStatus.getStateCode();
                            String msg = requestStatus.getStateMsg();
                            showInfo(msg);
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, so its pending detail request is cancelled before
        // this view goes away; the upload request is cancelled last.
        mWorkTrayDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void showLoadingWorkTrayDetailUi() {

    }

    @Override
    public void showWorkTrayDetailUi() {
        // Reads the bean that WorkTrayDetailPresenter stored just before calling this. The
        // argument is rebuilt before the attached check, so getUploadBuzObjArg reflects the loaded
        // id even when no view is attached.
        final WorkTrayBean workTrayBean = mWorkTrayDetailPresenter.getWorkTrayBean();
        mUploadBuzObjArg = new WorkTrayServerInterface.UploadWorkTrayArg(workTrayBean.getIdStr());

        if (!isViewAttached()) {
            return;
        }
        getView().showWorkTrayModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showEmptyWorkTrayDetailUi() {
        // Keeps the argument built from the constructor id, so the form opens with the previous
        // argument.
        if (!isViewAttached()) {
            return;
        }
        getView().showWorkTrayModificationUi(mUploadBuzObjArg);

    }

    @Override
    public void showFailWorkTrayDetailUi() {
        // Same as the empty case: a failed load still opens the form with the current argument.
        if (!isViewAttached()) {
            return;
        }
        getView().showWorkTrayModificationUi(mUploadBuzObjArg);
    }


    public WorkTrayServerInterface.UploadWorkTrayArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
