/*
 * Submits a subject status change. The view first supplies a logged-in user through
 * showUserLoginUiAction, and that user is attached to an EditSubjectArg. The shared
 * SubjectDataManager.sSubjectDataModel then sends the edit. A loading dialog covers the whole
 * chain, and the view receives a message plus a success or failure callback that carries the same
 * arg back. mSubscription holds the single edit in flight; a new edit cancels the previous one,
 * and detachView cancels whatever remains.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.fun.handover.workTrayIssue.subject.view.inter.SubjectOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class SubjectOperationPresenter extends BasePresenter<SubjectOperationsView> {
    private Subscription mSubscription;
    /**
     * Public entry point; the status string is the only input, and the user is filled in later by
     * the login step.
     */
    public void editSubject(String status) {
        SubjectServerInterface.EditSubjectArg editSubjectArg = new SubjectServerInterface.EditSubjectArg(status);
        editSubject(editSubjectArg);
    }
    private void editSubject(final SubjectServerInterface.EditSubjectArg editSubjectArg) {
        if(!isViewAttached()){
            return;
        }
        // A newer edit replaces an unfinished one, so only the latest submission's result reaches
        // the view.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        showLoadingDialog();
        // The edit request is made only once the login observable emits a user; if it never emits,
        // nothing is sent.
        mSubscription = getView()
                .showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface userInterface) {
                        // The user is written into the same arg object that the success and
                        // failure callbacks later hand back to the view.
                        editSubjectArg.setUser(userInterface);
                        return SubjectDataManager.sSubjectDataModel
                                .modifyBuzObjResultObservable(editSubjectArg)
                                .Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean buzObjResult) {
                        // The dialog is closed before the attachment check, so the call runs even
                        // when the callback returns early.
                        dismissLoadingDialog();
                        if(!isViewAttached()){
                            return;
                        }
                        // A result type of 1 is taken as success; every other value, including 0
                        // or a negative one, takes the failure branch.
                        if (buzObjResult.getResultType() != 1) {
                            String msg = buzObjResult.getResultMessage();
                            // A message from the server is preferred; otherwise a local
                            // submission-failed text is shown.
                            if(SysRes.isNotNAstring(msg)) {
                                getView().showInfo(msg);
                            }else{
                                showInfo(com.welbelia.hongkong.wheelock.utils.R.string.utils_text_Submission_Failed);
                            }
                            getView().showEditSubjectFailUi(editSubjectArg);
                        } else {
                            String msg = buzObjResult.getResultMessage();
                            if(SysRes.isNotNAstring(msg)) {
                                getView().showInfo(msg);
                            }else{
                                showInfo(com.welbelia.hongkong.wheelock.utils.R.string.utils_text_Submission_successfully);
                            }
                            // Success passes both the arg and the result, so the view can update
                            // from what was submitted and what came back.
                            getView().showEditSubjectSuccUi(editSubjectArg,buzObjResult);
                        }
                        dismissLoadingDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As on success, the dialog is closed first, before any early return.
                        dismissLoadingDialog();
                        if(!isViewAttached()){
                            return;
                        }
                        if( ModelSourceExceptionUtils.dealCommonException(throwable,getView()) ){
                            dismissLoadingDialog();
                            return;
                        }
                        // NoSuchElementException ends with the dialog closed and no message shown.
                        if(throwable instanceof NoSuchElementException){
                            dismissLoadingDialog();
                        }else{
                            dismissLoadingDialog();
                            if(throwable instanceof ErrorCodeException){
                                ErrorCodeException coodeException=((ErrorCodeException) throwable);
                                RequestStatus requestStatus = coodeException.getRequestStatus();
                                // Same precondition as the list presenter: the view must implement
                                // UserBadAuthorityView, and authority codes the helper handles
                                // return without a further message.
                                if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(((UserBadAuthorityView) getView()),requestStatus)){
                                    return;
                                }
                                int statusCode = requestStatus.getStateCode();
                                String errMsg = requestStatus.getStateMsg();
                                // Only the default branch exists, so every remaining code shows
                                // the server's message.
                                switch (statusCode) {
                                    default:
                                        showInfo(errMsg);
                                        break;
                                }
                            }else{
                                // Errors of any other type show a generic failed-to-get-data
                                // message and print the stack trace.
                                showInfo(com.welbelia.hongkong.wheelock.utils.R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach drops the pending login-and-edit chain, so its callbacks never run
        // against the detached view.
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

}
