/*
 * Callbacks that BillPaymentOperationPresenter uses during one payment attempt. The presenter
 * flatMaps each emission of showChoosePaymentMethodUI into a token upload. An observable that
 * completes or stays empty therefore ends the attempt with no success or failure call.
 */
package com.welbelia.clubhousebookingmodule.billpayment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 付款流程：创建支付订单 → 选择支付方式 → 预下单（取得支付授权码）
 */
public interface BillPaymentOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * 支付订单已创建，让用户选择支付方式
     *
     * @return 用户每选一次支付方式就发出一次（支付方式已设入 uploadPaymentOrderArg）
     */
    Observable<BillPaymentServerInterface.UploadBillPaymentArg> showChoosePaymentMethodUI(BillPaymentServerInterface.UploadBillPaymentArg uploadPaymentOrderArg, ResultBean resultBean);

    /**
     * 预下单成功，resultBean 带支付授权码等
     */
    void showEditBillPaymentSuccUi(BillPaymentServerInterface.EditBillPaymentArg editBillPaymentArg, BillPaymentServerInterface.UploadBillPaymentArg uploadBillPaymentArg, ResultBean resultBean);

    /**
     * Reached for any thrown error in creation, choice or upload. A non-success result type shows
     * a message instead.
     */
    void showEditBillPaymentFailUi(BillPaymentServerInterface.EditBillPaymentArg editBillPaymentArg, BillPaymentServerInterface.UploadBillPaymentArg uploadBillPaymentArg);
}
