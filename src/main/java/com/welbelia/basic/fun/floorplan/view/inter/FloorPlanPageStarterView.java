/*
 * Navigation contract for floor-plan pages: go back one or several pages, leave the module, or
 * open detail and list pages whose outcome arrives as an Observable of rx_activity_result Results
 * for the target fragment.
 */
package com.welbelia.basic.fun.floorplan.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

import rx.Observable;

import rx_activity_result.Result;

public interface FloorPlanPageStarterView extends AppPageStarterView {

    void goBackPage(int countPage);

    void pageBack();

    void exitFloorPlanModule();

    <T extends Fragment> Observable<Result<T>> showFloorPlanDetailPage(Context context, T targetFragment, String floorPlanId);

    <T extends Fragment> Observable<Result<T>> showFloorPlanListPage(Context context, T targetFragment);

}
