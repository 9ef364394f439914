/*
 * Backs the lease application screen with one argument object that the view fills in and the
 * presenter submits. uploadEditedLeaseProduct asks the view for a logged-in user and sets it on
 * the argument. It then submits through the shared data manager and routes the reply or error to a
 * success or failure view. Only one submission runs at a time, and detaching the view cancels it.
 */
package com.welbelia.fun.lease.leaseproduct.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductDataManager;
import com.welbelia.fun.lease.leaseproduct.model.LeaseProductServerInterface;
import com.welbelia.fun.lease.leaseproduct.model.bean.ResultBean;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 填写并提交一份租借申请（SubmitLeaseProduct）
 */
public class LeaseProductCreatorPresenter extends BasePresenter<LeaseProductCreatorView> {
    /**
     * The same object lives for the whole presenter and is handed back to the view in every
     * outcome, so the entered values survive a failed submission.
     */
    private final LeaseProductServerInterface.UploadLeaseProductArg mUploadBuzObjArg;
    private Subscription mSubscription;

    public LeaseProductCreatorPresenter(String productClassId) {
        mUploadBuzObjArg = new LeaseProductServerInterface.UploadLeaseProductArg(productClassId);
    }

    public LeaseProductServerInterface.UploadLeaseProductArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

    public void updateLeaseProductEditor() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLeaseProductEditorUI(mUploadBuzObjArg);
    }

    public void uploadEditedLeaseProduct() {
        if (!isViewAttached()) {
            return;
        }
        // Ignores taps while a submission is still running, which stops duplicate applications.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        showLoadingDialog();
        // The login step comes first, and the upload only starts with the user it emits.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // Must happen before the upload, because the request serializer reads this
                        // user's token and id.
                        mUploadBuzObjArg.setUser(user);
                        return LeaseProductDataManager.sLeaseProductDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // Dismissed before the attachment check so the loading dialog is closed on
                        // every reply.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Only ResultType 1 is success. The failure branch shows the server's
                        // message when it is a real value, otherwise a generic submission-failed
                        // string.
                        if (resultBean.getResultType() == 1) {
                            getView().showUploadEditedLeaseProductSuccUi(mUploadBuzObjArg, resultBean);
                        } else {
                            String resultMsg = resultBean.getResultMessage();
                            showInfo(SysRes.isNotNAstring(resultMsg) ? resultMsg : getResourceString(R.string.utils_text_Submission_Failed));
                            getView().showUploadEditedLeaseProductFailUi(mUploadBuzObjArg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Common exceptions are handled by the shared helper and end here without
                        // the failure view. Other errors mark the submission as failed first, then
                        // try authority error codes, then show the server state message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        getView().showUploadEditedLeaseProductFailUi(mUploadBuzObjArg);
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException e = (ErrorCodeException) throwable;
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), e.getRequestStatus())) {
                                return;
                            }
                            showInfo(e.getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.utils_text_Submission_Failed);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a running submission so its callbacks do not reach a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
