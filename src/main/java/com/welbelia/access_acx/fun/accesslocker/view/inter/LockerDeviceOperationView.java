/*
 * Lock-board operations a locker page offers. Its state-reading method has the same signature as
 * the heartbeat view's, so one page can implement both.
 */
package com.welbelia.access_acx.fun.accesslocker.view.inter;

import com.welbelia.access_acx.fun.accesslocker.model.bean.AccessLockerBean;
import com.welbelia.access_acx.fun.accesslocker.model.bean.OpenLockDoorResultBean;

import rx.Observable;

/**
 * 柜机的锁板操作：开柜门、读取全部柜门状态
 */
public interface LockerDeviceOperationView extends ShowLogUiView {

    /**
     * @param accessName "锁板号,箱号"
     */
    Observable<OpenLockDoorResultBean> openLockDoor(String accessName);

    Observable<AccessLockerBean> updateLockerDoorAllStatusObservable(AccessLockerBean accessLockerBean);
}
