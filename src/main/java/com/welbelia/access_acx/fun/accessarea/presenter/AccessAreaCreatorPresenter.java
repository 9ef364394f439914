/*
 * Drives the screen that creates or edits an access area. It owns one upload argument built from
 * the install id, hands it to the view for editing, and on request submits it through the shared
 * access area data model. The upload result or error becomes a toast plus a success or failure
 * view call, and detaching the view cancels the pending request.
 */
package com.welbelia.access_acx.fun.accessarea.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaDataManager;
import com.welbelia.access_acx.fun.accessarea.model.AccessAreaServerInterface;
import com.welbelia.access_acx.fun.accessarea.model.bean.ResultBean;
import com.welbelia.access_acx.fun.accessarea.view.inter.AccessAreaCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class AccessAreaCreatorPresenter extends BasePresenter<AccessAreaCreatorView> {
    private Subscription mSubscription;

    /**
     * One instance for the presenter's lifetime; the editor, the upload and both result callbacks
     * all refer to this same object.
     */
    private AccessAreaServerInterface.UploadAccessAreaArg mUploadBuzObjArg;

    public AccessAreaCreatorPresenter(String objInstallId) {
        mUploadBuzObjArg = new AccessAreaServerInterface.UploadAccessAreaArg(objInstallId);
    }

    @Override
    public void attachView(AccessAreaCreatorView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Does nothing without an attached view; otherwise passes the shared argument so the view can
     * show its current contents.
     */
    public void updateAccessAreaEditor() {
        if (!isViewAttached())
            return;
        getView().showAccessAreaEditorUI(mUploadBuzObjArg);
    }

    public void uploadEditedAccessArea() {
        if (!isViewAttached())
            return;

        // dismissLoadingDialog is called first in both callbacks, before the attached-view check,
        // so the dismiss is attempted on every result and every error.
        showLoadingDialog();
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        // detachView cancels only the subscription stored here; a second upload unsubscribes the
        // first one before replacing it.
        mSubscription = AccessAreaDataManager.sAccessAreaDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable()
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {

                        dismissLoadingDialog();

                        if (!isViewAttached())
                            return;
                        String message = resultBean.getResultMessage();
                        // result type 1 means success
                        if (resultBean.getResultType() != 1) {
                            // A non-empty server message is preferred; only when isNotNAstring
                            // rejects it does the fixed failure text appear.
                            if (SysRes.isNotNAstring(message)) {
                                getView().showInfo(message);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }
                            getView().showUploadEditedAccessAreaFailUi(mUploadBuzObjArg);
                        } else {
                            if (SysRes.isNotNAstring(message)) {
                                getView().showInfo(message);
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }
                            getView().showUploadEditedAccessAreaSuccUi(mUploadBuzObjArg, resultBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached())
                            return;

                        // Errors that dealCommonException reports as handled, and
                        // NoSuchElementException, end here without the failure view call.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }

                        if (throwable instanceof NoSuchElementException) {
                            return;
                        }
                        getView().showUploadEditedAccessAreaFailUi(mUploadBuzObjArg);
                        // The cast requires the view to implement UserBadAuthorityView, or it
                        // throws ClassCastException. Authority errors the helper deals with stop
                        // here; other error codes show the server's state message.
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(),
                                    requestStatus))
                                return;

                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                            return;
                        }

                        // Any other error only prints its stack trace: the failure view was
                        // already updated, but no toast is shown.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the same object the upload sends, so changes made through it are what the next
     * uploadEditedAccessArea submits.
     */
    public AccessAreaServerInterface.UploadAccessAreaArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
