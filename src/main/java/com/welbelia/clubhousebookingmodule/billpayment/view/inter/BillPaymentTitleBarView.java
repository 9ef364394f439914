/*
 * Narrows the base title-bar builder so that clickSave and showSave return
 * BillPaymentTitleBarView, letting calls chain without casts.
 */
package com.welbelia.clubhousebookingmodule.billpayment.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface BillPaymentTitleBarView extends CaBaseTitleBarView<BillPaymentTitleBarView> {
    @Override
    public BillPaymentTitleBarView clickSave(View.OnClickListener listener);

    @Override
    public BillPaymentTitleBarView showSave(boolean isShow);
}
