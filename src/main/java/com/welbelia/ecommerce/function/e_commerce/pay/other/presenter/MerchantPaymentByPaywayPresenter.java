/*
 * Starts payment of an order through a chosen payment way. The order code, payway and wallet type
 * go unchanged to OtherDataModel.MerchantPaymentByPayway, and the resulting
 * MerchantPaymentByPaywayBean is passed to the view's success method. Failures go first to the
 * common exception handler, then, for server error codes, to the bad-authority handler. Whatever
 * neither consumes ends in the generic failed-to-get-data toast and a printed stack trace, with no
 * fail callback on the view. The single subscription field lets detachView cancel a request still
 * in flight.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.OtherDataModel;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.MerchantPaymentByPaywayBean;
import com.welbelia.ecommerce.function.e_commerce.pay.other.view.inter.MerchantPaymentByPaywayView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Subscription;
import rx.functions.Action1;

public class MerchantPaymentByPaywayPresenter extends BasePresenter<MerchantPaymentByPaywayView> {
    /**
     * Holds the subscription of the latest payment call only; starting a second payment replaces
     * this reference.
     */
    private Subscription mSubscription;

    public void MerchantPaymentByPayway(String ordersCode, long payway, String walletType) {
        //捕获已经销毁View的异步任务后续处理
        if (!isViewAttached()) {
            return;
        }

        //开启异步任务
        mSubscription = OtherDataModel.MerchantPaymentByPayway(ordersCode, payway, walletType)
                .subscribe(new Action1<MerchantPaymentByPaywayBean>() {
                    // The bean's String getters already return empty strings for null fields, but
                    // getTotalAmount may still return null, so the view must check it before use.
                    @Override
                    public void call(MerchantPaymentByPaywayBean s) {
                        //释放正在加载的UI
                        dismissLoadingDialog();

                        //捕获已经销毁View的异步任务后续处理
                        if (!isViewAttached()) {
                            return;
                        }
                        //显示数据信息UI，s表示请求后的数据
                        getView().showMerchantPaymentByPaywaySuccUi(s);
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
                            // the view object must implement that interface; otherwise this branch
                            // throws ClassCastException.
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
     * Unsubscribing after super.detachView stops a late payment result from reaching the
     * callbacks, and the isUnsubscribed check skips a request that has already finished.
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
