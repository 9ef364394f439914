/*
 * Declares the navigation actions the bill-payment screens ask of their host: leaving the module,
 * opening the list or detail page from a fragment as an Observable of the returned result, and
 * stepping back.
 */
package com.welbelia.pay.billpayment.view.inter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface BillPaymentPageStarterView extends AppPageStarterView {
    void exitBillPaymentModule();

    <T extends Fragment> Observable<Result<T>> showBillPaymentListPage(Context context, T from);

    <T extends Fragment> Observable<Result<T>> showBillPaymentDetailPage(Context context, T from, String paymentNo);

    void pageBack();

    void goBackPage(int jam);

}
