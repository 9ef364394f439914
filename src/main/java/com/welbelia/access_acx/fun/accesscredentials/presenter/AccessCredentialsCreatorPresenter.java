/*
 * Holds one UploadAccessCredentialsArg built from the credential id at construction. The view gets
 * it through updateAccessCredentialsEditor and edits it, and uploadEditedAccessCredentials submits
 * that same object. The server result is reported back as success or failure UI together with the
 * argument, and detachView unsubscribes the pending upload so no callback reaches a detached view.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsCreatorView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 申请通行证的编辑页：编辑中的申请（AccessCredentialsId 为空时新增，否则修改该通行证）及提交
 */
public class AccessCredentialsCreatorPresenter extends BasePresenter<AccessCredentialsCreatorView> {

    /**
     * The view receives and edits this same instance, so whatever it changes on the object is what
     * gets uploaded.
     */
    private final AccessCredentialsServerInterface.UploadAccessCredentialsArg mUploadArg;
    /**
     * Only the most recent upload is held here, and detachView unsubscribes that one.
     */
    private Subscription mSubscription;

    public AccessCredentialsCreatorPresenter(String accessCredentialsId) {
        mUploadArg = new AccessCredentialsServerInterface.UploadAccessCredentialsArg(accessCredentialsId);
    }

    /**
     * 把编辑中的申请交给页面显示
     */
    public void updateAccessCredentialsEditor() {
        if (!isViewAttached()) {
            return;
        }
        getView().showAccessCredentialsEditorUI(mUploadArg);
    }

    /**
     * 提交编辑中的申请（UploadAccessCredentials）；后台的 ResultType 1 为成功
     */
    public void uploadEditedAccessCredentials() {
        if (!isViewAttached()) {
            return;
        }
        // Both callbacks dismiss the dialog before checking the view, so the dialog is closed on
        // every outcome.
        showLoadingDialog();
        mSubscription = AccessCredentialsDataManager.sAccessCredentialsDataModel.uploadBuzObjResultObservable(mUploadArg).Observable()
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        String message = resultBean.getResultMessage();
                        // Any ResultType other than 1, for example 0 or 2, counts as failure. The
                        // server's message is shown when SysRes.isNotNAstring accepts it;
                        // otherwise the generic submission-failed text is shown.
                        if (resultBean.getResultType() != 1) {
                            if (SysRes.isNotNAstring(message)) {
                                showInfo(message);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showUploadEditedAccessCredentialsFailUi(mUploadArg);
                        } else {
                            showInfo(R.string.utils_text_Submission_successfully);
                            getView().showUploadEditedAccessCredentialsSuccUi(mUploadArg, resultBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the common handler takes the error, only the failure UI follows,
                        // and attachment is checked again before it is used.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            if (isViewAttached()) {
                                getView().showUploadEditedAccessCredentialsFailUi(mUploadArg);
                            }
                            return;
                        }
                        // The failure UI is shown first, and then one message is chosen.
                        getView().showUploadEditedAccessCredentialsFailUi(mUploadArg);
                        // For an error code, the bad-authority helper gets first chance; its state
                        // message is shown only if the helper does not handle the code. Any other
                        // throwable gets the generic submission-failed text.
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), errorCodeException.getRequestStatus())) {
                                showInfo(errorCodeException.getRequestStatus().getStateMsg());
                            }
                        } else {
                            showInfo(R.string.utils_text_Submission_Failed);
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // This stops a pending upload once the view is gone; the isViewAttached checks inside the
        // callbacks cover results that arrive during detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
