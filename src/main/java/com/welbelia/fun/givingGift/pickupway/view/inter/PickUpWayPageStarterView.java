/*
 * Declares the navigation contract for the pick-up way screens: opening the list and detail pages
 * as observables of activity results tied to the calling fragment, stepping back, and leaving the
 * module.
 */
package com.welbelia.fun.givingGift.pickupway.view.inter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface PickUpWayPageStarterView extends AppPageStarterView {
    <T extends Fragment> Observable<Result<T>> showPickUpWayListPage(Context context, T lastFragment);

    <T extends Fragment> Observable<Result<T>> showPickUpWayDetailPage(Context context, T lastFragment, String pickUpWayId);

    void goBackPage(int step);

    void pageBack();

    void exitPickUpWayModule();
}
