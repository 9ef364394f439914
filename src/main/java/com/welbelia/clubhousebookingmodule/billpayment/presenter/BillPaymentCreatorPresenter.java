/*
 * Checks the outcome of a clubhouse booking payment and tells the view whether it succeeded.
 * PaymentPayResult waits for the view to supply the logged-in user, pauses three seconds, then
 * asks the bill payment model for the result using an argument built from the booking id. The
 * reply's ResultType chooses the success or failure UI. Errors go through shared exception and
 * authority handlers before a failure UI is shown. The subscription is kept so detachView can
 * cancel a pending check.
 */
package com.welbelia.clubhousebookingmodule.billpayment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentDataManager;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class BillPaymentCreatorPresenter extends BasePresenter<BillPaymentCreatorView> {
    /**
     * Built once from the booking id; its user is filled in on each emission, and the same object
     * is passed back to the view in both outcomes.
     */
    private BillPaymentServerInterface.GetPaymentPayResultArg mGetPaymentPayResultArg;

    public BillPaymentCreatorPresenter(String clubHouseBookingId) {
        mGetPaymentPayResultArg = new BillPaymentServerInterface.GetPaymentPayResultArg(clubHouseBookingId);
    }

    @Override
    public void attachView(BillPaymentCreatorView mvpView) {
        super.attachView(mvpView);
    }

    /**
     * Returns at once if no view is attached, so no loading dialog or request is started.
     */
    public void PaymentPayResult() {
        if (!isViewAttached()) return;

        showLoadingDialog(false);
        // Query the pay result 3 seconds after the logged-in user is available
        mSubscription = getView().showUserLoginUiAction().delay(3, TimeUnit.SECONDS)
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {

                        // The user must be set before the request observable is built, because the
                        // argument object carries it into the model call.
                        mGetPaymentPayResultArg.setUser(user);
                        return BillPaymentDataManager.sBillPaymentDataModel.
                                GetPaymentPayResultObservable(mGetPaymentPayResultArg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // The dialog is dismissed before the attachment check, so it is closed
                        // even when the view has gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;

                        final String message = resultBean.getResultMessage();
                        // Anything other than 1 counts as failure. The server message is shown if
                        // it is a usable string, otherwise the stock failure text is shown.
                        if (resultBean.getResultType() != 1) {
                            if (SysRes.isNotNAstring(message)) {
                                getView().showInfo(message);
                            } else {
                                showInfo(com.welbelia.clubhousebookingmodule.R.string.utils_text_Submission_Failed);
                            }
                            getView().showPaymentPayResultFailUi(mGetPaymentPayResultArg);
                        } else {
                            // On success the whole ResultBean is passed to the view along with the
                            // argument.
                            if (SysRes.isNotNAstring(message)) {
                                getView().showInfo(message);
                            } else {
                                showInfo(com.welbelia.clubhousebookingmodule.R.string.utils_text_Submission_successfully);
                            }
                            getView().showPaymentPayResultSuccUi(mGetPaymentPayResultArg, resultBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;

                        // If the shared handler deals with the error, nothing more is shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) return;
                        // An empty result ends quietly, with no failure UI.
                        if (e instanceof NoSuchElementException) return;

                        // From here on the failure UI is shown before the error is examined, even
                        // when the authority handler then takes over.
                        getView().showPaymentPayResultFailUi(mGetPaymentPayResultArg);
                        if (e instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
                            // Authority errors are handed to the common handler; when it handles
                            // them, the server message is skipped.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }

                            requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();

                            showInfo(stateMsg);
                        } else {
                            // Other exceptions show no message and are only printed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Holds the latest pay-result subscription, which detachView cancels if it is still active.
     */
    private Subscription mSubscription;

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
