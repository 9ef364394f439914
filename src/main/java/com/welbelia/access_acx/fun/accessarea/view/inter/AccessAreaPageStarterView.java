/*
 * Navigation contract for the access-area module, built on the app-wide page starter.
 */
package com.welbelia.access_acx.fun.accessarea.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface AccessAreaPageStarterView extends AppPageStarterView {

    void exitAccessAreaModule();

    /**
     * pageCount sets how many pages to step back at once.
     */
    void goBackPage(int pageCount);

    void pageBack();

    <T extends Fragment> Observable<Result<T>> showAccessAreaListPage(Context context, T sourcePage);

    void showAccessAreaListPage(Context context);

    <T extends Fragment> Observable<Result<T>> showAccessAreaDetailPage(Context context, T sourcePage, String accessAreaId);

    void showAcHome(Context context);
}
