/*
 * Drives the create-subject screen with one upload argument kept for the presenter's whole life:
 * the view shows and fills it, then uploadEditedSubject sends it through the shared subject data
 * model. A network reply is still checked by its result type, where 1 means accepted and any other
 * value leads to the fail UI. Errors pass first through the shared exception handler, then the
 * bad-authority error-code handler, and only then to a plain message. The subscription is
 * cancelled when the view detaches.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectDataManager;
import com.welbelia.fun.handover.workTrayIssue.subject.model.SubjectServerInterface;
import com.welbelia.fun.handover.workTrayIssue.subject.model.bean.ResultBean;
import com.welbelia.fun.handover.workTrayIssue.subject.view.inter.SubjectCreatorView;
import com.welbelia.hongkong.wheelock.utils.R;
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
     * Built once from the app id and never replaced, so the editor view and both upload outcomes
     * work on the same object.
     */
    private SubjectServerInterface.UploadSubjectArg mUploadBuzObjArg;

    private Subscription mSubscription;

    public SubjectCreatorPresenter(String appId) {
        mUploadBuzObjArg =new SubjectServerInterface.UploadSubjectArg(appId);
    }

    @Override
    public void attachView(SubjectCreatorView mvpView) {
        super.attachView(mvpView);
    }

    public void updateSubjectEditor(){
        if (!isViewAttached()) {
            return;
        }

        getView().showSubjectEditorUI(mUploadBuzObjArg);
    }

    /**
     * Each call stores its new subscription in mSubscription, which detachView cancels.
     */
    public void uploadEditedSubject(){
        if (!isViewAttached()) {
            return;
        }

        showLoadingDialog();

        mSubscription=SubjectDataManager.sSubjectDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                .Observable()
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean uploadAppResultBean) {
                        // Dismissed before the attached check, so it runs whether or not a view is
                        // still attached.
                        dismissLoadingDialog();

                        //返回数据到这个方法 ，表示 网络请求成功 但是，成功并不一定是上传成功 ，还需要读取接口返回的数据来判断是否提交成功

                        if (!isViewAttached()) {
                            return;
                        }

                        // Result type 1 is success; for example a reply of type 0 whose message
                        // SysRes.isNotNAstring rejects shows the default failure text and then the
                        // fail UI.
                        if (uploadAppResultBean.getResultType()!= 1) {//表示提交不成功失败
                            //返回数据到这个方法 ，表示 上传操作通过网络请求成功 但是 成功之后 又发现提交失败
                            String resultMessage = uploadAppResultBean.getResultMessage();
                            // The server's message wins over the built-in text whenever
                            // SysRes.isNotNAstring accepts it.
                            if (SysRes.isNotNAstring(resultMessage)) {
                                getView().showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showUploadEditedSubjectFailUi(mUploadBuzObjArg);
                        } else {
                            String resultMessage = uploadAppResultBean.getResultMessage();

                            if(SysRes.isNotNAstring(resultMessage)) {
                                getView().showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }
                            getView().showUploadEditedSubjectSuccUi(mUploadBuzObjArg,uploadAppResultBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();

                        //上传失败 网络请求失败
                        if (!isViewAttached()) {
                            return;
                        }

                        // When the shared handler returns true, neither the fail UI nor a message
                        // is shown here.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }

                        // A NoSuchElementException ends the handler silently, with no fail UI.
                        if (throwable instanceof NoSuchElementException) {
                            return;
                        }

                        // Reached for every other error, before the error-code branch, so the fail
                        // UI appears even when a message follows.
                        getView().showUploadEditedSubjectFailUi(mUploadBuzObjArg);

                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;

                            // The request status carries the server's code and message;
                            // bad-authority codes are handled by the view utility and stop here,
                            // other codes show the status message.
                            RequestStatus requestStatus = errorCodeException.getRequestStatus();

                            /*如果处理了错误码 则不会做一般错误处理*/
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),requestStatus)){
                                return;
                            }

                            requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                        } else {
                            // Errors that are neither common nor error-code errors only print a
                            // stack trace, after the fail UI was shown.
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a request still in flight so its callbacks do not run for a detached presenter.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public SubjectServerInterface.UploadSubjectArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

}
