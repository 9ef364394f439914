/*
 * Navigation contract for the area module: it opens the list or detail page from a fragment and
 * exposes the outcome as an rx Observable of the activity result, and it goes back or leaves the
 * module.
 */
package com.welbelia.fun.area.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface AreaPageStarterView extends AppPageStarterView {

    <T extends Fragment> Observable<Result<T>> showAreaListPage(Context context, T fromFragment);

    <T extends Fragment> Observable<Result<T>> showAreaDetailPage(Context context, T fromFragment, String areaId);

    /**
     * Takes a request code, unlike pageBack.
     */
    void goBackPage(int requestCode);

    void pageBack();

    void exitAreaModule();
}
