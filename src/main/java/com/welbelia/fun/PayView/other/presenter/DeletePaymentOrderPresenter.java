/*
 * Sends a request to delete the payment order with the given code and discards the outcome. No
 * loading dialog is shown and the view is never updated, whether the request succeeds or fails.
 */
package com.welbelia.fun.PayView.other.presenter;

import com.welbelia.fun.PayView.other.model.OtherDataModel;
import com.welbelia.fun.PayView.other.view.inter.DeletePaymentOrderView;
import com.welbelia.pay.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class DeletePaymentOrderPresenter extends BasePresenter<DeletePaymentOrderView> {
    /**
     * The method has the same name as the view interface; OrderCode is forwarded to the model as
     * given.
     */
    public void DeletePaymentOrderView(String OrderCode){
        if (!isViewAttached()) {
            return;
        }

        // The error callback is empty but must exist, because an RxJava 1 subscribe call without
        // one raises OnErrorNotImplementedException when the request fails.
        mSubscription = OtherDataModel.DeletePaymentOrderObservable(OrderCode)
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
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
     * Cancels a deletion that is still running, so no callback fires after the view has gone.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
