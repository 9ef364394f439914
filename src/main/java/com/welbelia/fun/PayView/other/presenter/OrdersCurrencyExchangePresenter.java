/*
 * Requests currency-exchange information for an order and passes the returned
 * OrdersCurrencyExchangeBean to OrdersCurrencyExchangeView. It shows the loading dialog before the
 * request and hides it first in both callbacks. Results that arrive after detach are dropped.
 * Errors follow the shared order: common network handling, then authority codes, then a generic
 * failure toast.
 */
package com.welbelia.fun.PayView.other.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.PayView.R;
import com.welbelia.fun.PayView.other.model.OtherDataModel;
import com.welbelia.fun.PayView.other.model.bean.OrdersCurrencyExchangeBean;
import com.welbelia.fun.PayView.other.view.inter.OrdersCurrencyExchangeView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import rx.Subscription;
import rx.functions.Action1;

public class OrdersCurrencyExchangePresenter extends BasePresenter<OrdersCurrencyExchangeView> {

    /**
     * OrdersCode is forwarded as given; each call starts a new request and replaces the stored
     * subscription.
     */
    public void OrdersCurrencyExchange(String OrdersCode){
        if (!isViewAttached()) {
            return;
        }

        showLoadingDialog();
        mSubscription = OtherDataModel.OrdersCurrencyExchange(OrdersCode)
                .subscribe(new Action1<OrdersCurrencyExchangeBean>() {
                    @Override
                    public void call(OrdersCurrencyExchangeBean resultBean) {
                        // 必须首先隐藏加载提示
                        dismissLoadingDialog();

                        if (!isViewAttached()) { // 如果view调用了detach操作,将不再接收回调
                            return;
                        }

                        // The bean goes to the view unchanged; any interpretation of the exchange
                        // data is left to the view.
                        getView().showOrdersCurrencyExchangeSuccUi(resultBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 必须首先隐藏加载提示
                        dismissLoadingDialog();

                        if (!isViewAttached()) { // 如果view调用了detach操作,将不再接收回调
                            return;
                        }

                        // 如果属于通用的网络异常, 则不需要后续的处理
                        if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }

                        // 如果用户的错误码, 执行处理
                        if(throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();

                            // 判断并处理用户权限错误码
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {
                                return;
                            }

                            // 获取错误码对应的错误信息
                            int errorCode = status.getStateCode();
                            String errorDes = status.getStateMsg();
                        }
                        // Every error not handled above ends here with the same failure toast,
                        // whatever its server code.
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }


    /**
     * 必须实现销毁接口, 防止内存泄露并取消之前没完成的订阅
     * 不管显示什么错误,还是正常显示, 只要调用过 getView(), 都一定要调用这个.
     * @param retainInstance true表示不需要被内存回收
     */
    private Subscription mSubscription;
    /**
     * Cancels an exchange request that is still running so that its callbacks never run after
     * detach.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
