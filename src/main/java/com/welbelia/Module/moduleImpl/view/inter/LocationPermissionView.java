package com.welbelia.Module.moduleImpl.view.inter;

import rx.Observable;

/**
 * 能申请定位权限的界面
 */
public interface LocationPermissionView {

    /**
     * 已有定位权限时立即发出 true, 否则向用户申请, 发出是否获准
     */
    Observable<Boolean> getLocationPermissionObservable();
}
