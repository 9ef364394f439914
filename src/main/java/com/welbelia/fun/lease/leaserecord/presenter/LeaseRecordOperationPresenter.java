/*
 * Sends one edit request for a lease record id through the shared static
 * LeaseRecordDataManager.sLeaseRecordDataModel, after the view's login observable yields a user. A
 * loading dialog covers the request and is dismissed on both outcomes. A ResultType of 1 counts as
 * success. Any other result, and any error the common handler does not take, reaches
 * showEditLeaseRecordFailUi with the same arg. While a request is in flight, further calls are
 * ignored, and detaching cancels it.
 */
package com.welbelia.fun.lease.leaserecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordOperationsView;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordDataManager;
import com.welbelia.fun.lease.leaserecord.model.LeaseRecordServerInterface;
import com.welbelia.fun.lease.leaserecord.model.bean.ResultBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取消一条租借（CancelLeaseRecord）
 */
public class LeaseRecordOperationPresenter extends BasePresenter<LeaseRecordOperationsView> {
    /**
     * A request is in flight while this is non-null and subscribed.
     */
    private Subscription mSubscription;

    public void editLeaseRecord(String reservationRecordId) {
        if (!isViewAttached()) {
            return;
        }
        // Repeated taps during a request are ignored rather than restarting it.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        final LeaseRecordServerInterface.EditLeaseRecordArg arg = new LeaseRecordServerInterface.EditLeaseRecordArg(reservationRecordId);
        // The dialog is shown before subscribing, so it covers the login step as well as the
        // request.
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // The user is set on the arg only after login, just before the model call
                        // serializes it.
                        arg.setUser(user);
                        return LeaseRecordDataManager.sLeaseRecordDataModel.modifyBuzObjResultObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The dialog is dismissed before the attachment check, so it closes even
                        // when the view has already gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        String resultMsg = resultBean.getResultMessage();
                        // Only ResultType 1 means success. In either branch the server's message
                        // is shown when SysRes.isNotNAstring accepts it; otherwise a default
                        // resource string is used.
                        if (resultBean.getResultType() == 1) {
                            showInfo(SysRes.isNotNAstring(resultMsg) ? resultMsg : getResourceString(R.string.utils_text_Submission_successfully));
                            getView().showEditLeaseRecordSuccUi(arg, resultBean);
                        } else {
                            showInfo(SysRes.isNotNAstring(resultMsg) ? resultMsg : getResourceString(R.string.utils_text_Submission_Failed));
                            getView().showEditLeaseRecordFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Exceptions taken by the common handler return without calling the
                        // failure UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // The failure UI is shown first; the message depends on the error type.
                        getView().showEditLeaseRecordFailUi(arg);
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException e = (ErrorCodeException) throwable;
                            // Bad-authority statuses are left to the helper. Only unhandled
                            // statuses show the server's state message.
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), e.getRequestStatus())) {
                                showInfo(e.getRequestStatus().getStateMsg());
                            }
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
        // Cancelling here means neither callback runs after detach, and the next attach can start
        // a new request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
