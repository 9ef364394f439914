/*
 * Wraps a door's state after an open command, as emitted by
 * LockerDeviceOperationView.openLockDoor. The door object is stored exactly as it is passed in.
 */
package com.welbelia.access_acx.fun.accesslocker.model.bean;

import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlLockerBean;

/**
 * 开柜门的结果：开门后的柜门状态
 */
public class OpenLockDoorResultBean {
    private final AccessControlLockerBean mAccessControlLockerBean;

    public OpenLockDoorResultBean(AccessControlLockerBean accessControlLockerBean) {
        mAccessControlLockerBean = accessControlLockerBean;
    }

    public AccessControlLockerBean getAccessControlLockerBean() {
        return mAccessControlLockerBean;
    }
}
