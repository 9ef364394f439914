/*
 * Switches the user's current unit. editMyProperty shows a loading dialog, waits for the view's
 * login observable, puts that user into an EditMyPropertyArg and runs the model's modify
 * observable. The result bean decides between the view's success and failure callbacks, and the
 * server message is preferred over fixed strings for the toast. Errors pass through the common
 * helper, the cancelled-login case and authority codes, and fall back to a generic message. The
 * running request is kept in mSubscription and cancelled in detachView.
 */
package com.welbelia.basic.fun.myproperty.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.myproperty.model.MyPropertyDataManager;
import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.ResultBean;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 我的物业的操作：切换当前单位（设为默认单位）
 */
public class MyPropertyOperationPresenter extends BasePresenter<MyPropertyOperationsView> {

    /**
     * Set by each editMyProperty call and cancelled in detachView.
     */
    private Subscription mSubscription;
    /**
     * 成功时是否提示后台信息
     */
    private boolean mShowSuccResultMessage = true;

    /**
     * Returns this so it can be chained after construction; false hides the toast only on success,
     * and failures still show one.
     */
    public MyPropertyOperationPresenter setShowSuccResuultMessage(boolean showSuccResultMessage) {
        mShowSuccResultMessage = showSuccResultMessage;
        return this;
    }

    /**
     * 切换当前单位：先取得登录的用户，再提交
     */
    public void editMyProperty(String keyId, String building, String unit, String floor) {
        if (!isViewAttached()) {
            return;
        }
        // Final so both callbacks can hand the same argument back to the view.
        final MyPropertyServerInterface.EditMyPropertyArg arg =
                new MyPropertyServerInterface.EditMyPropertyArg(keyId, building, unit, floor);
        // Each callback dismisses this dialog before checking the view, so it closes even when the
        // view is gone.
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface userInterface) {
                        // Must run before modifyBuzObjResultObservable, because EditMyProperty
                        // reads the user's id and token when it builds the body.
                        arg.setUser(userInterface);
                        return MyPropertyDataManager.sMyPropertyDataModel.modifyBuzObjResultObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        String resultMessage = resultBean.getResultMessage();
                        // Any value other than 1, such as 0, takes this branch even though the
                        // request itself completed; when SysRes.isNotNAstring rejects the message,
                        // the fixed failure text is shown instead.
                        if (resultBean.getResultType() != 1) {
                            if (SysRes.isNotNAstring(resultMessage)) {
                                showInfo(resultMessage);
                            } else {
                                showInfo(com.welbelia.basic.staffutils.R.string.utils_text_Submission_Failed);
                            }
                            getView().showEditMyPropertyFailUi(arg);
                            return;
                        }
                        // Only the toast is skipped when this is off; the success callback still
                        // runs.
                        if (mShowSuccResultMessage) {
                            if (SysRes.isNotNAstring(resultMessage)) {
                                showInfo(resultMessage);
                            } else {
                                showInfo(com.welbelia.basic.staffutils.R.string.utils_text_Submission_successfully);
                            }
                        }
                        // The view gets the result bean along with the argument it submitted.
                        getView().showEditMyPropertySuccUi(arg, resultBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // The helper handles the message; the view is still told the edit failed.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showEditMyPropertyFailUi(arg);
                            return;
                        }
                        // 未选择用户（取消了登录）
                        if (throwable instanceof NoSuchElementException) {
                            return;
                        }
                        // Every remaining error reports failure to the view first, before any
                        // toast or authority handling.
                        getView().showEditMyPropertyFailUi(arg);
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            //统一控制无权限和安全错误
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                // Authority errors are left to the helper, so no toast is shown.
                                return;
                            }
                            showInfo(requestStatus.getStateMsg());
                            return;
                        }
                        // Unknown errors get the generic text and are logged.
                        showInfo(com.welbelia.basic.staffutils.R.string.util_toast_failed_get_data);
                        L.e(throwable);
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops callbacks that have not yet run; those already running still check
        // isViewAttached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
