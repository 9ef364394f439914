/*
 * Re-declares the save-button methods of the generic title bar so they return this interface,
 * keeping chained calls typed as BillPaymentTitleBarView.
 */
package com.welbelia.pay.billpayment.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface BillPaymentTitleBarView extends CaBaseTitleBarView<BillPaymentTitleBarView> {
    @Override
    BillPaymentTitleBarView clickSave(View.OnClickListener listener);

    @Override
    BillPaymentTitleBarView showSave(boolean showSetting);

}
