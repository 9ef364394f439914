/*
 * Navigation contract for lease record pages, extending the app's page starter view. Methods that
 * take a requesting fragment return an Observable of rx_activity_result Result for that fragment,
 * while the Activity-based detail starter and the exit and back calls return nothing.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import android.app.Activity;
import android.content.Context;

import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface LeaseRecordPageStarterView extends AppPageStarterView {


    void exitLeaseRecordModule();

    void pageBack();


    void goBackPage(int requestCode);

    void showLeaseRecordDetailPage(Activity requestActivity);

    <T extends Fragment> Observable<Result<T>> showQrScannerPage(Context context, T RequestFragment);

    <T extends Fragment> Observable<Result<T>> showLeaseRecordListPage(Context context, T RequestFragment);

    <T extends Fragment> Observable<Result<T>> showLeaseRecordDetailPage(Context context, T RequestFragment, String LeaseRecordId);



}
