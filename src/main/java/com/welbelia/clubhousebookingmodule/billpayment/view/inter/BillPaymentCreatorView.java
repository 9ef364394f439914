/*
 * View callbacks for a payment-result query. Both methods receive the query argument, so the view
 * can match the answer to the order it asked about.
 */
package com.welbelia.clubhousebookingmodule.billpayment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 查询订单的支付结果
 */
public interface BillPaymentCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showPaymentPayResultSuccUi(BillPaymentServerInterface.GetPaymentPayResultArg getPaymentPayResultArg, ResultBean resultBean);

    /**
     * Receives no ResultBean, so any detail must come from the argument.
     */
    void showPaymentPayResultFailUi(BillPaymentServerInterface.GetPaymentPayResultArg getPaymentPayResultArg);
}
