/*
 * Sends the given string to OtherDataModel.paidResultVJ behind a loading dialog and passes the
 * response string to the view's success method. Errors pass in order through the common exception
 * handler and, for server error codes, the bad-authority handler. Anything neither consumes ends
 * in the generic failed-to-get-data toast and a printed stack trace. The result arrives as a raw
 * string, so this class does no parsing. Only the latest subscription is kept, for detachView to
 * cancel.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.OtherDataModel;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.PaidResultVJView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Subscription;
import rx.functions.Action1;

public class PaidResultVJPresenter extends BasePresenter<PaidResultVJView> {
    /**
     * Holds the subscription of the latest paidResultVJ call only; a repeated call replaces this
     * reference.
     */
    private Subscription mSubscription;

    public void paidResultVJ(String data) {
        //捕获已经销毁View的异步任务后续处理
        if (!isViewAttached()) {
            return;
        }

        //显示正在加载的UI
        showLoadingDialog();

        //开启异步任务
        mSubscription = OtherDataModel.paidResultVJ(data)
                .subscribe(new Action1<String>() {
                    // The dialog is dismissed before the attachment check, so it is dismissed on
                    // every outcome, even when the view has already detached.
                    @Override
                    public void call(String s) {
                        //释放正在加载的UI
                        dismissLoadingDialog();

                        //捕获已经销毁View的异步任务后续处理
                        if (!isViewAttached()) {
                            return;
                        }
                        //显示数据信息UI，s表示请求后的数据
                        getView().showPaidResultVJSuccUi(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //释放正在加载的UI
                        dismissLoadingDialog();

                        //捕获已经销毁View的异步任务后续处理
                        if (!isViewAttached()) {
                            return;
                        }

                        //用于处理框架级的异常
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            //框架异常导致的结束，或者无权限
                            return;
                        }

                        //针对异常导致的结束的客户端处理
                        if (throwable instanceof ErrorCodeException) {
                            // The authority check below casts the view to UserBadAuthorityView, so
                            // the view object must implement that interface; otherwise the cast
                            // throws ClassCastException here.
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();

                            //用于处理无权限异常，或者在其他地方登录的异常
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                return;
                            }

                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                        }

                        //针对其他异常的客户端处理
                        showInfo(R.string.util_toast_failed_get_data);

                        //系统内部记录
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * super.detachView runs first, then a still-active subscription is cancelled so neither
     * callback fires for a view that has gone; a null field means no request was started.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        //釋放資源
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    };
}
