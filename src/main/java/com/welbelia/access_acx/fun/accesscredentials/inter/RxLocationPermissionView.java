/*
 * Location permission as Rx streams of Boolean results.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public interface RxLocationPermissionView extends BaseView {
    /**
     * Two separate streams are exposed: one for requesting and one for stopping.
     */
    Observable<Boolean> rxPermissionObservableView();
    Observable<Boolean> rxPermissionObservableStopView();
}
