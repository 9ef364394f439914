/*
 * Drives one payment attempt as a single Rx chain: log in, create the payment order, let the user
 * pick a payment method, then request the payment token. Both arguments are long-lived fields
 * exposed through getters, so the view can fill PayCode, Payway and WalletType before or during
 * the chain. The presenter itself writes only the user and the order code. Because the choice step
 * is an observable, each method the user picks triggers its own upload and its own success or
 * message callback. All of this runs under one subscription, which detachView cancels.
 */
package com.welbelia.clubhousebookingmodule.billpayment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentDataManager;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 付款流程的前两步：
 * 1. CreatePaymentOrder：以 getOrdersCodeArg() 的 PayCode 创建支付订单，得到支付单号；
 * 2. 用户每选一次支付方式（getPaymentTokenArg() 的 Payway、WalletType），以 GetPaymentTokenByPayway 预下单。
 * 订单是否已付款只以后台的查询结果（GetPaymentPayResult）为准。
 */
public class BillPaymentOperationPresenter extends BasePresenter<BillPaymentOperationsView> {
    /**
     * Created with null and filled in later. The same instance is passed to the view callbacks so
     * the view can tell which order they concern.
     */
    private final BillPaymentServerInterface.EditBillPaymentArg mOrdersCodeArg = new BillPaymentServerInterface.EditBillPaymentArg(null);
    private final BillPaymentServerInterface.UploadBillPaymentArg mPaymentTokenArg = new BillPaymentServerInterface.UploadBillPaymentArg(null);
    private Subscription mSubscription;

    /**
     * 创建支付订单所用的参数（PayCode 列表）
     */
    public BillPaymentServerInterface.EditBillPaymentArg getOrdersCodeArg() {
        return mOrdersCodeArg;
    }

    /**
     * 预下单所用的参数（支付单号、支付方式、钱包类型）
     */
    public BillPaymentServerInterface.UploadBillPaymentArg getPaymentTokenArg() {
        return mPaymentTokenArg;
    }

    public void CreatePaymentOrder() {
        if (!isViewAttached()) return;
        showLoadingDialog();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // The user is set on both arguments here because the token request later
                        // runs without another login step.
                        mOrdersCodeArg.setUser(user);
                        mPaymentTokenArg.setUser(user);
                        return BillPaymentDataManager.sBillPaymentDataModel.EditBillPaymentObservable(mOrdersCodeArg);
                    }
                })
                .flatMap(new Func1<ResultBean, Observable<BillPaymentServerInterface.UploadBillPaymentArg>>() {
                    @Override
                    public Observable<BillPaymentServerInterface.UploadBillPaymentArg> call(ResultBean resultBean) {
                        // Only order creation runs under the loading dialog; choosing a method
                        // waits on the user, so the dialog is closed first.
                        dismissLoadingDialog();
                        // Returning empty stops the chain quietly: there is no upload, and neither
                        // success nor failure is shown.
                        if (!isViewAttached()) return Observable.empty();
                        // The new order code goes into the token argument before the view sees it,
                        // so the choice UI and every later upload refer to this order.
                        mPaymentTokenArg.setOrdersCode(resultBean.getOrdersCode());
                        return getView().showChoosePaymentMethodUI(mPaymentTokenArg, resultBean);
                    }
                })
                .flatMap(new Func1<BillPaymentServerInterface.UploadBillPaymentArg, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(BillPaymentServerInterface.UploadBillPaymentArg arg) {
                        return BillPaymentDataManager.sBillPaymentDataModel.uploadBuzObjResultObservable(arg).Observable();
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean resultBean) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // A result of type 1 is success. Otherwise the backend's message is shown
                        // when SysRes treats it as present, or else a generic submission-failed
                        // text. Neither non-success case calls showEditBillPaymentFailUi.
                        if (resultBean.getResultType() == 1) {
                            getView().showEditBillPaymentSuccUi(mOrdersCodeArg, mPaymentTokenArg, resultBean);
                        } else if (SysRes.isNotNAstring(resultBean.getResultMessage())) {
                            showInfo(resultBean.getResultMessage());
                        } else {
                            showInfo(com.welbelia.clubhousebookingmodule.R.string.utils_text_Submission_Failed);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        // The utility handles common errors first. Only when it declines and the
                        // error carries a request status is that status message shown. The failure
                        // UI is called in every case, and the error ends the chain, so later
                        // method choices are no longer uploaded.
                        if (!ModelSourceExceptionUtils.dealCommonException(e, getView()) && e instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) e).getRequestStatus().getStateMsg());
                        }
                        e.printStackTrace();
                        getView().showEditBillPaymentFailUi(mOrdersCodeArg, mPaymentTokenArg);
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
