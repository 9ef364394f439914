/*
 * Fetches the payment ways available for an order and drives MerchantPayWayView through three
 * outcomes: a list of ways, an empty state or a failure state. The order code, pay type and source
 * are fixed at construction and passed to MerchantPayWayObservable in that order. Server codes
 * 2002 and 2003 mean the empty state. Every other failure ends in the failure state, and a toast
 * is shown first for other server codes.
 */
package com.welbelia.fun.PayView.other.presenter;

import com.welbelia.fun.PayView.other.model.OtherDataModel;
import com.welbelia.fun.PayView.other.model.bean.MerchantPayWayBean;
import com.welbelia.fun.PayView.other.view.inter.MerchantPayWayView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class MerchantPayWayPresenter extends BasePresenter<MerchantPayWayView> {

    /**
     * Passed to the model as the second argument, after the order code; note the constructor takes
     * the order code first, unlike the other presenters here.
     */
    private int PayType;
    private String OrdersCode;
    /**
     * Passed through unchanged as the model's third argument.
     */
    private int source;

    public MerchantPayWayPresenter(String OrdersCode,int PayType,int source){
        this.OrdersCode = OrdersCode;
        this.PayType = PayType;
        this.source = source;
    }

    public void MerchantPayWay() {
        if(!isViewAttached()){
            return;
        }
        // The view shows its own loading indicator rather than the presenter's showLoadingDialog.
        getView().showMerchantPayWayLoadingDialog();

        mSubscription = OtherDataModel.MerchantPayWayObservable(OrdersCode,PayType,source)
                .subscribe(new Action1<List<MerchantPayWayBean>>() {
                    @Override
                    public void call(List<MerchantPayWayBean> merchantPayWayBeens) {
                        // 必须首先隐藏加载提示
                        dismissLoadingDialog();

                        if (!isViewAttached()) { // 如果view调用了detach操作,将不再接收回调
                            return;
                        }

                        // The list goes to the view unchanged; an empty list here is not turned
                        // into the empty state, which is only used for codes 2002 and 2003.
                        getView().showMerchantPayWayUi(merchantPayWayBeens);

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
                            // The failure state is still shown after the shared handler has dealt
                            // with a network error, so the screen does not stay in the loading
                            // state.
                            getView().showMerchantPayWayFailUi();
                            return;
                        }

                        // 如果用户的错误码, 执行处理
                        if(throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();


                            // 获取错误码
                            int errorCode = status.getStateCode();
                            // Example: code 2002 shows the empty state and returns, with no toast
                            // and no failure state.
                            if(errorCode == 2002 || errorCode == 2003){
                                getView().showMerchantPayWayEmptyUi();
                                return;
                            } else {
                                // Example: code 4001 shows "System Error (4001)" and then falls
                                // through to the failure state.
                                showInfo("System Error (" + errorCode + ")");
                            }
                        }
                        // Reached by any non-common error not returned above, whether or not it is
                        // an ErrorCodeException.
                        getView().showMerchantPayWayFailUi();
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
     * Unsubscribes a pending request so that none of the three view states is applied after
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
