/*
 * Declares the navigation calls the bill-payment screens need beyond AppPageStarterView: going
 * back, leaving the module, and opening the list or detail page, each returning an Observable of
 * the fragment's result.
 */
package com.welbelia.clubhousebookingmodule.billpayment.view.inter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 表示账单缴费模块跳转到其他页面需要实现的interface
 */

public interface BillPaymentPageStarterView extends AppPageStarterView {

    void goBackPage(int status);

    void exitBillPaymentModule();

    void pageBack();

    <T extends Fragment> Observable<Result<T>>showBillPaymentListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>>showBillPaymentDetailPage(Context context, T fragment,String URL);

}
