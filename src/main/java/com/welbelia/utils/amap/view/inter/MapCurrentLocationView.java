/*
 * Contract for supplying the current position as an Observable of LatLngBean.
 */
package com.welbelia.utils.amap.view.inter;

import com.welbelia.utils.amap.bean.LatLngBean;

import rx.Observable;

public interface MapCurrentLocationView {
    Observable<LatLngBean> getCurrentLatLngObservable();
}
