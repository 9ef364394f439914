/*
 * Declares the navigation contract for lease product pages, extending the app's page starter view.
 * Methods that take a requesting fragment return an Observable of rx_activity_result Result typed
 * to that fragment, so the result comes back to the fragment that asked. The exit, back and
 * Activity-based lease record starters return nothing.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import android.app.Activity;
import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;

import rx.Observable;

import rx_activity_result.Result;

public interface LeaseProductPageStarterView extends AppPageStarterView {

    void exitLeaseProductModule();

    <T extends Fragment> Observable<Result<T>> showLeaseProductListPage(Context context, T RequestFragment);

    <T extends Fragment> Observable<Result<T>> showLeaseProductDetailPage(Context context, T requestFragment, String LeaseProductId);

    <T extends Fragment> Observable<Result<T>> showLeaseProductDetailPage(Context context, T requestFragment, LeaseProductBean leaseProduct);

    void pageBack();


    void goBackPage(int requestCode);

    //LeaseRecord
    void startLeaseRecordListPage(Activity RentalActivity);

    void startLeaseRecordDetailPage(Activity requestActivity, String RentalRecordId);
}
