/*
 * Four data-free states for the bill-payment detail screen: loading, content ready, empty and
 * failed.
 */
package com.welbelia.clubhousebookingmodule.billpayment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * 账单缴费详情
 */
public interface BillPaymentDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingBillPaymentDetailUi();

    void showBillPaymentDetailUi();

    void showEmptyBillPaymentDetailUi();

    void showFailBillPaymentDetailUi();
}
