/*
 * Drives the subject editor screen. It builds one upload argument from the flag id and hands it to
 * the view through showSubjectEditorUI. uploadEditedSubject sends that argument through the shared
 * subject data model. The upload shows a loading dialog; on a result or an error it dismisses the
 * dialog and, if the view is still attached, shows a message and the success or failure UI. The
 * subscription is kept so that detachView can cancel an upload that is still pending.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter.SubjectCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class SubjectCreatorPresenter extends BasePresenter<SubjectCreatorView> {

    /**
     * Created once in the constructor and reused for every upload; the view and the upload share
     * this one object, so any change made through the reference the view receives is what gets
     * sent.
     */
    private SubjectServerInterface.UploadSubjectArg mUploadBuzObjArg;
    /**
     * Holds the latest upload so that detachView can cancel it while it is still running.
     */
    private Subscription mSubscription;

    public SubjectCreatorPresenter(String uploadFlagID) {
        mUploadBuzObjArg = new SubjectServerInterface.UploadSubjectArg(uploadFlagID);
    }

    @Override
    public void attachView(SubjectCreatorView view) {
        super.attachView(view);
    }

    public void updateSubjectEditor() {
        if (!isViewAttached()) {
            return;
        }
        getView().showSubjectEditorUI(mUploadBuzObjArg);
    }

    public void uploadEditedSubject() {
        if (!isViewAttached())
            return;

        showLoadingDialog();

        // The upload goes through the static sSubjectDataModel, the same source the detail
        // presenter uses.
        mSubscription = SubjectDataManager.sSubjectDataModel
                .uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The dialog is dismissed before the attachment check, so dismissal is
                        // attempted even when the view has already gone.
                        dismissLoadingDialog();
                        if (!isViewAttached())
                            return;

                        // Result type 1 is the only success value; every other type takes the
                        // failure branch. In both branches, a server message that passes
                        // SysRes.isNotNAstring is shown in place of the default text.
                        if (resultBean.getResultType() == 1) {
                            String resultMessage = resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(resultMessage)) {
                                getView().showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }
                            // The success UI receives both the uploaded argument and the server
                            // result.
                            getView().showUploadEditedSubjectSuccUi(mUploadBuzObjArg, resultBean);
                        } else {
                            String resultMessage = resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(resultMessage)) {
                                getView().showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showUploadEditedSubjectFailUi(mUploadBuzObjArg);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached())
                            return;

                        // Errors that the common exception helper handles end here, with no
                        // failure UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }

                        // A NoSuchElementException ends silently, with neither a message nor the
                        // failure UI.
                        if (throwable instanceof NoSuchElementException) {
                            return;
                        }

                        // Every remaining error shows the failure UI before any message, including
                        // the bad-authority errors that the next check consumes.
                        getView().showUploadEditedSubjectFailUi(mUploadBuzObjArg);

                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // When the bad-authority helper handles the status, the server state
                            // message is not shown.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                        } else {
                            // Errors other than ErrorCodeException only print a stack trace; the
                            // user gets no message.
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a pending upload so that its callbacks do not run after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public SubjectServerInterface.UploadSubjectArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
