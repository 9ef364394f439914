/*
 * Submits an edit for a single item. editHttp wraps the name in an EditHttpArg, first obtains a
 * logged-in user from the view, then sends the modification through the shared
 * HttpDataManager.sHttpDataModel. The outcome comes back through HttpOperationsView as a toast
 * plus a success or failure callback, while a loading dialog covers the whole request. The running
 * request is kept in mSubscription so that detachView can cancel it.
 */
package com.quaneza.acxvirtualcard.http.presenter;

import com.quaneza.acxvirtualcard.R;
import com.quaneza.acxvirtualcard.http.model.HttpDataManager;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.bean.ResultBean;
import com.quaneza.acxvirtualcard.http.view.inter.HttpOperationsView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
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

/**
 * http操作表演器
 *
 */

public class HttpOperationPresenter extends BasePresenter<HttpOperationsView> {
    /**
     * Holds the most recent edit request; each editHttp call overwrites it, and detachView cancels
     * what it holds.
     */
    private Subscription mSubscription;

    /**
     * 编辑http
     *
     */
    public void editHttp(String name) {
        editHttp(new HttpServerInterface.EditHttpArg(name));
    }

    private void editHttp(final HttpServerInterface.EditHttpArg editHttpArg) {
        if (!isViewAttached()) {
            return;
        }
        // Every callback below dismisses this dialog first, before checking whether the view is
        // still attached.
        showLoadingDialog();
        // The edit waits for the view's login observable; the user it emits is set on the argument
        // before the request is built, so the request carries the user from that step.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        editHttpArg.setUser(user);

                        return HttpDataManager.sHttpDataModel.modifyBuzObjResultObservable(editHttpArg)
                                .Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultClub) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }

                        String resultMessage = resultClub.getResultMessage();

                        // A result type of 1 counts as success; any other value is failure. In
                        // both cases a server message that SysRes.isNotNAstring accepts is shown
                        // in place of the built-in success or failure string.
                        if (resultClub.getResultType() == 1) {
                            if (SysRes.isNotNAstring(resultMessage)) {
                                getView().showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_successfully);
                            }
                            getView().showEditHttpSuccUi(editHttpArg, resultClub);
                        } else {
                            if (SysRes.isNotNAstring(resultMessage)) {
                                getView().showInfo(resultMessage);
                            } else {
                                showInfo(R.string.utils_text_Submission_Failed);
                            }

                            getView().showEditHttpFailUi(editHttpArg);
                        }

                        dismissLoadingDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }

                        // Errors the shared handler accepts, and NoSuchElementException, end the
                        // request here with no toast of this class and no success or failure
                        // callback.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            //网络问题
                            dismissLoadingDialog();

                            return;
                        }

                        if (throwable instanceof NoSuchElementException) {
                            dismissLoadingDialog();

                            return;
                        }


                        dismissLoadingDialog();

                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException exception = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = exception.getRequestStatus();
                            // The cast needs the view to also implement UserBadAuthorityView; when
                            // the authority helper handles the status, the state message is not
                            // shown.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }

                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();

                            // Other error codes show the server's state message; any other
                            // throwable shows the generic failure string and prints its stack
                            // trace.
                            showInfo(stateMsg);
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);

                            throwable.printStackTrace();
                        }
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
}
