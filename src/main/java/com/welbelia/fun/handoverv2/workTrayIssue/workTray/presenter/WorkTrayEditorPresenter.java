/*
 * Drives a work tray editor by loading the tray's detail through a private
 * WorkTrayDetailPresenter, which reports back to this class as its WorkTrayDetailView. Each
 * outcome of that load calls showWorkTrayModificationUi on the editor view with the current
 * UploadWorkTrayArg. A successful load first rebuilds the arg from the loaded bean's id, and an
 * empty or failed load keeps the arg built from the constructor id. uploadEditedWorkTray sends the
 * current arg and closes the page when the result type is 1. Otherwise it shows a failure message.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.presenter;

import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.WorkTrayServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter.WorkTrayDetailView;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.view.inter.WorkTrayEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WorkTrayEditorPresenter extends BasePresenter<WorkTrayEditorView> implements WorkTrayDetailView {

    private final WorkTrayDetailPresenter mWorkTrayDetailPresenter;
    /**
     * The same object is passed to the view, returned by getUploadBuzObjArg and sent by
     * uploadEditedWorkTray; it is replaced when a detail load succeeds.
     */
    private WorkTrayServerInterface.UploadWorkTrayArg mUploadBuzObjArg;
    private Subscription mSubscription;

    public WorkTrayEditorPresenter(String workTrayId) {
        mUploadBuzObjArg = new WorkTrayServerInterface.UploadWorkTrayArg(workTrayId);
        // The inner presenter loads the same id that the initial arg was built with.
        mWorkTrayDetailPresenter = new WorkTrayDetailPresenter(workTrayId);
    }

    @Override
    public void attachView(WorkTrayEditorView view) {
        super.attachView(view);
        // The inner presenter's view check depends on this line, so updateWorkTrayEditor does
        // nothing until attachView has run.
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
        getView().showLoadingWorkTrayDetailUi();

        // Sends the arg held at call time, which is the same instance last given to
        // showWorkTrayModificationUi.
        mSubscription = WorkTrayDataManager.sWorkTrayDataModel.uploadBuzObjResultObservable(
                mUploadBuzObjArg)
                .Observable()
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultType) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only a type of 1 counts as success and closes the page; any other value
                        // keeps the page open and shows a fixed failure text.
                        if (resultType.getType() != 1) {
                            getView().showInfo("编辑失败");
                        }else {
                            getView().closePage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors map to UI the same way as in WorkTrayDetailPresenter, except that
                        // an unknown error gets no toast, only a printed stack trace.
                        if (ModelSourceExceptionUtils.dealCommonException(
                                throwable, getView())) {
                            getView().showFailWorkTrayDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyWorkTrayDetailUi();
                        } else {
                            getView().showFailWorkTrayDetailUi();

                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException errorCodeException =
                                        (ErrorCodeException) throwable;
                                RequestStatus requestStatus =
                                        errorCodeException.getRequestStatus();
                                requestStatus.getStateCode();
                                String msg = requestStatus.getStateMsg();
                                showInfo(msg);
                            } else {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, so its pending load can no longer call back into
        // this presenter.
        mWorkTrayDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * The inner load shows no loading state of its own; only the upload shows the editor view's
     * loading UI.
     */
    @Override
    public void showLoadingWorkTrayDetailUi() {
//nothing here
    }

    @Override
    public void showWorkTrayDetailUi() {
        // The inner presenter stores the bean just before calling this method.
        WorkTrayBean workTrayBean = mWorkTrayDetailPresenter.getWorkTrayBean();
        // The arg is rebuilt before the view check, so an upload after reattaching uses the loaded
        // id.
        mUploadBuzObjArg = new WorkTrayServerInterface.UploadWorkTrayArg(workTrayBean.getIdStr());

        if (!isViewAttached()) {
            return;
        }
        getView().showWorkTrayModificationUi(mUploadBuzObjArg);
    }

    /**
     * An empty result still opens the modification UI with the arg built from the constructor id.
     */
    @Override
    public void showEmptyWorkTrayDetailUi() {
        if (!isViewAttached()) {
            return;
        }
        getView().showWorkTrayModificationUi(mUploadBuzObjArg);
    }

    /**
     * A failed load also lets editing go on with the arg from the constructor id.
     */
    @Override
    public void showFailWorkTrayDetailUi() {
        if (!isViewAttached()) {
            return;
        }
        getView().showWorkTrayModificationUi(mUploadBuzObjArg);
    }

    public WorkTrayServerInterface.UploadWorkTrayArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
