/*
 * Page navigation contract on top of AppPageStarterView. The detail and list starters return an
 * Observable of Result typed by the caller's fragment, and the interface adds back and exit calls.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface ChbPageStarterView extends AppPageStarterView{
    <T extends Fragment> Observable<Result<T>> showChbDetailPage(Context context, T currentFragment, String title);

    <T extends Fragment> Observable<Result<T>> showChbListPage(Context context, T currentFragment);

    void goBackPage(int i);

    void pageBack();

    void exitChbModule();
}
