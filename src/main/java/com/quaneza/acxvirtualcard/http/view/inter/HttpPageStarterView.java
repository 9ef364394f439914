/*
 * Navigation contract: leave the module, go back one or several pages, and open the list or detail
 * page. Opening a page returns an Observable of rx_activity_result Result typed to the source
 * fragment; the detail page also takes an id.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface HttpPageStarterView extends AppPageStarterView {


    void exitHttpModule();

    void goBackPage(int count);

    void pageBack();

    <T extends Fragment> Observable<Result<T>> showHttpListPage(Context context, T srcFragment);

    <T extends Fragment> Observable<Result<T>> showHttpDetailPage(Context context, T srcFragment, String id);


}
