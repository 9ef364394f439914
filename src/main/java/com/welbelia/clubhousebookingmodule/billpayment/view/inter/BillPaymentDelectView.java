/*
 * Receives the outcome of deleting a payment order. BillPaymentDelectPresenter calls the success
 * method only for ResultType 1. Other result types and thrown errors both arrive at the failure
 * method with just the argument.
 */
package com.welbelia.clubhousebookingmodule.billpayment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 删除未付款的支付订单
 */
public interface BillPaymentDelectView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showDelectOrderSuccUi(BillPaymentServerInterface.DeletePaymentOrderArg deletePaymentOrderArg, ResultBean resultBean);

    void showDelectOrderFailUi(BillPaymentServerInterface.DeletePaymentOrderArg deletePaymentOrderArg);
}
