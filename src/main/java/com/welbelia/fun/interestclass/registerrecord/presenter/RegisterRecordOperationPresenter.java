/*
 * Cancels a course registration on the server and reports the outcome to the view. The call waits
 * for a logged-in user from the view, stores it in the request argument and sends it through the
 * shared register-record data model. A result type of 1 is success; any other value is failure,
 * and each case shows the server's message or a default text. The subscription is cancelled when
 * the view detaches.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.ResultBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取消报名（CancelRegCourse）：ResultType 1 成功，其他（超过可取消时间、已缴费、记录不存在）显示后台的提示语
 */
public class RegisterRecordOperationPresenter extends BasePresenter<RegisterRecordOperationsView> {
    /**
     * Only the latest request is kept, and detachView cancels it if it is still running.
     */
    private Subscription mSubscription;

    public void editRegisterRecord(String courseBookId) {
        if (!isViewAttached()) {
            return;
        }
        // The same argument reaches the success or failure callback, so the view knows which
        // booking was involved.
        final RegisterRecordServerInterface.EditRegisterRecordArg arg = new RegisterRecordServerInterface.EditRegisterRecordArg(courseBookId);
        // Shown before subscribing; every callback dismisses it before checking the view.
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        arg.setUser(user);
                        // Uses the static shared data model, not one owned by this presenter.
                        return RegisterRecordDataManager.sRegisterRecordDataModel.modifyBuzObjResultObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // Dismissed before the attach check, so detaching does not skip it.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        String resultMsg = resultBean.getResultMessage();
                        // For example, type 0 with message "X" shows "X" and the failure ui; a
                        // message that isNotNAstring rejects falls back to the default failure
                        // text.
                        if (resultBean.getResultType() == 1) {
                            showInfo(SysRes.isNotNAstring(resultMsg) ? resultMsg : getResourceString(R.string.utils_text_Submission_successfully));
                            getView().showEditRegisterRecordSuccUi(arg, resultBean);
                        } else {
                            showInfo(SysRes.isNotNAstring(resultMsg) ? resultMsg : getResourceString(R.string.utils_text_Submission_Failed));
                            getView().showEditRegisterRecordFailUi(arg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the common helper handled return without calling the failure ui.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        // Every other error reaches the failure ui before a message is chosen.
                        getView().showEditRegisterRecordFailUi(arg);
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException e = (ErrorCodeException) throwable;
                            // Authority codes handled by the helper need no extra message.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), e.getRequestStatus())) {
                                return;
                            }
                            showInfo(e.getRequestStatus().getStateMsg());
                        } else {
                            // Errors without a code get the default failure text and a printed
                            // stack trace.
                            showInfo(R.string.utils_text_Submission_Failed);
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
