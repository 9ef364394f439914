/*
 * Presenter that submits an edited note for a location image. The view first supplies the
 * logged-in user through showUserLoginUiAction; that user is set on the edit argument, and the
 * model's modify observable sends it. A result type of 1 counts as success; any other value is a
 * failure. Either way the server's message is shown when present, otherwise a default string.
 * Errors go through the shared exception and authority helpers before falling back to a generic
 * toast.
 */
package com.welbelia.basic.fun.locationImage.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.locationImage.model.LocationImageDataManager;
import com.welbelia.basic.fun.locationImage.model.LocationImageServerInterface;
import com.welbelia.basic.fun.locationImage.model.bean.ResultBean;
import com.welbelia.basic.fun.locationImage.view.inter.LocationImageOperationsView;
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

public class LocationImageOperationPresenter extends BasePresenter<LocationImageOperationsView> {
    /**
     * Public entry point that wraps the note in an EditLocationImageArg.
     */
    public void editLocationImage(String note) {
        editLocationImage(new LocationImageServerInterface.EditLocationImageArg(note));
    }

    /**
     * Holds only the most recent submission, and that is the one detachView cancels; this
     * presenter has no in-flight check.
     */
    private Subscription mSubscription;

    private void editLocationImage(final LocationImageServerInterface.EditLocationImageArg arg) {
        if (!isViewAttached()) return;
        // The loading dialog opens before the login step and is dismissed in both the success and
        // error callbacks.
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                                 .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                                     @Override
                                     public Observable<ResultBean> call(UserInterface user) {
                                         // The user is set on the same argument object later
                                         // passed to the success and failure UI, so the view
                                         // receives it with the user filled in.
                                         arg.setUser(user);
                                         return LocationImageDataManager.sLocationImageDataModel
                                                 .modifyBuzObjResultObservable(arg)
                                                 .Observable();
                                     }
                                 }).subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // Only a result type of 1 is success.
                        if (resultBean.getResultType() == 1) {
                            String info = resultBean.getResultMessage();
                            // A server message accepted by SysRes.isNotNAstring takes priority
                            // over the default success text.
                            if (SysRes.isNotNAstring(info)) {
                                getView().showInfo(info);
                            } else {
                                showInfo(com.welbelia.basic.staffutils.R.string.utils_text_Submission_successfully);
                            }
                            getView().showEditLocationImageSuccUi(arg, resultBean);
                        } else {
                            String info = resultBean.getResultMessage();
                            if (SysRes.isNotNAstring(info)) {
                                getView().showInfo(info);
                            } else {
                                showInfo(com.welbelia.basic.staffutils.R.string.utils_text_Submission_Failed);
                            }
                            getView().showEditLocationImageFailUi(arg);
                        }
                        dismissLoadingDialog();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // Exceptions the shared helper recognises are handled there, with no
                        // further message from this presenter.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            dismissLoadingDialog();
                            return;
                        }
                        // NoSuchElementException ends the submission with no message.
                        if (throwable instanceof NoSuchElementException) {
                            dismissLoadingDialog();
                            return;
                        }
                        dismissLoadingDialog();
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException exception = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = exception.getRequestStatus();
                            // Authority failures are left to the helper; other error codes show
                            // the server's state message.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                                return;
                            requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            showInfo(stateMsg);
                            return;
                        }
                        // Unrecognised errors show a generic failure toast.
                        showInfo(com.welbelia.basic.staffutils.R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach stops the pending submission so neither callback runs for the
        // departed view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
