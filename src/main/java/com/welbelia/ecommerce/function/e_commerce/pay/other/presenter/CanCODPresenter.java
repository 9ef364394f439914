/*
 * Runs the CanCOD request for a view. It shows a loading dialog, subscribes to
 * OtherDataModel.CanCOD with the given string, and hands the response string to the view's success
 * method. Failures are tried in turn against the shared common-exception handler and then, for
 * server error codes, the bad-authority handler. Anything left ends in a generic
 * failed-to-get-data toast and a printed stack trace. The subscription is kept in a field so
 * detachView can cancel it, and every callback re-checks that the view is still attached before
 * touching it.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.OtherDataModel;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.CanCODView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Subscription;
import rx.functions.Action1;

public class CanCODPresenter extends BasePresenter<CanCODView> {
    /**
     * Holds only the subscription from the latest CanCOD call; a second call replaces the
     * reference, and detachView cancels just that one.
     */
    private Subscription mSubscription;

    public void CanCOD(String data) {
        //捕获已经销毁View的异步任务后续处理
        if (!isViewAttached()) {
            return;
        }

        //显示正在加载的UI
        showLoadingDialog();

        //开启异步任务
        mSubscription = OtherDataModel.CanCOD(data)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        //释放正在加载的UI
                        dismissLoadingDialog();

                        //捕获已经销毁View的异步任务后续处理
                        if (!isViewAttached()) {
                            return;
                        }
                        //显示数据信息UI，s表示请求后的数据
                        getView().showCanCODViewSuccUi(s);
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
                            // throws ClassCastException on this error path.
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
     * super.detachView runs first, then any live subscription is cancelled so a late response does
     * not reach the callbacks; the null check covers a view detached before any request was made.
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
