/*
 * Cancels one unpaid payment order whose code is fixed in the constructor. DelectPaymentPayOrder
 * shows a loading dialog and waits for the view's login observable to supply a user. It then
 * attaches that user to the stored argument and calls the shared bill-payment model's delete
 * request. The outcome goes back to the view with the same argument object, and detachView cancels
 * whatever step is still pending.
 */
package com.welbelia.clubhousebookingmodule.billpayment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentDataManager;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentDelectView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 删除（取消）一张未付款的支付订单
 */
public class BillPaymentDelectPresenter extends BasePresenter<BillPaymentDelectView> {
    private final BillPaymentServerInterface.DeletePaymentOrderArg mDeletePaymentOrderArg;
    private Subscription mSubscription;

    public BillPaymentDelectPresenter(String ordersCode) {
        mDeletePaymentOrderArg = new BillPaymentServerInterface.DeletePaymentOrderArg(ordersCode);
    }

    public void DelectPaymentPayOrder() {
        if (!isViewAttached()) return;
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // The argument object is reused, so a later call replaces the user set by
                        // an earlier one.
                        mDeletePaymentOrderArg.setUser(user);
                        return BillPaymentDataManager.sBillPaymentDataModel.DeletePaymentOrderObservable(mDeletePaymentOrderArg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        // Dismissed before the attachment check, so the dialog closes even when
                        // the view has gone.
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // Only ResultType 1 counts as deleted. Any other value, e.g. 0, is
                        // reported through the same failure UI as a thrown error.
                        if (resultBean.getResultType() == 1) {
                            getView().showDelectOrderSuccUi(mDeletePaymentOrderArg, resultBean);
                        } else {
                            getView().showDelectOrderFailUi(mDeletePaymentOrderArg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        throwable.printStackTrace();
                        getView().showDelectOrderFailUi(mDeletePaymentOrderArg);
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
