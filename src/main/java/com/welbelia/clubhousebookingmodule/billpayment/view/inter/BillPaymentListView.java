/*
 * Page states for the bill-payment list, none of which carries the list itself, plus one callback
 * for a chosen record.
 */
package com.welbelia.clubhousebookingmodule.billpayment.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.BillPaymentBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 账单缴费列表
 */
public interface BillPaymentListView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showLoadingBillPaymentListUi();

    void showBillPaymentListUi();

    void showEmptyBillPaymentListUi();

    void showFailBillPaymentListUi();

    /**
     * Unlike the state methods, this one carries the selected record itself.
     */
    void showSelectedBillPaymentUiAction(BillPaymentBean billPaymentBean);
}
