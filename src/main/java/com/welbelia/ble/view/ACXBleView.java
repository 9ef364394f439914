/*
 * Declares the callbacks a view receives for loading a list of access-control entries, starting,
 * and reporting a result, each with a success and a failure case, on top of base-view and
 * bad-authority handling.
 */
package com.welbelia.ble.view;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

public interface ACXBleView extends BaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Receives the loaded entries; a failure goes to the next method instead, with the throwable
     * that caused it.
     */
    void ACXBleScreenListSuccess(ArrayList<AccessControlBean> acXinterfaceBluetoothList);
    void ACXBleScreenListFailure(Throwable e);
    void ACXBleStartSuccess();
    void ACXBleStartFailure(Throwable e);
    /**
     * The result callbacks pass only a name string, not a throwable.
     */
    void ACXBleResultFailure(String name);
    void ACXBleResultSuccess(String name);
}
