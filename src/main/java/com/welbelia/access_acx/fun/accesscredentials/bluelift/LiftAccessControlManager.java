/*
 * A lift reader manager that reuses its parent's scanning and device selection unchanged; its only
 * addition is a V2 entry point.
 */
package com.welbelia.access_acx.fun.accesscredentials.bluelift;

import android.content.Context;

import com.welbelia.access_acx.fun.accesscredentials.model.DhAccessControlManager;
import com.dh.bluelock.object.LEDevice;

import rx.Observable;
import rx.functions.Func1;

/**
 * 升降机的蓝牙读卡器：扫描及选取与门禁机相同（{@link DhAccessControlManager}），选出的读卡器交给页面去选楼层
 */
public class LiftAccessControlManager extends DhAccessControlManager {

    public LiftAccessControlManager(Context context) {
        super(context);
    }

    /**
     * @see DhAccessControlManager#click2UnLockDoorV3
     */
    public Observable<LEDevice> click2UnLockDoorV2(Context context, Func1<LEDevice, Boolean> nameRssiFilter,
                                                   Func1<LEDevice, Boolean> nameFilter,
                                                   Func1<LEDevice, Boolean> selectedFilter) {
        // Forwards all four arguments unchanged to the V3 method, so both names return the same
        // observable of the chosen device.
        return click2UnLockDoorV3(context, nameRssiFilter, nameFilter, selectedFilter);
    }
}
