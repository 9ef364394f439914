/*
 * Door operation view that adds Bluetooth permission gating and an open-door animation to the
 * shared operations view.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsDoorArg;
import com.welbelia.access_acx.util.interfaces.RxLocationPermissionsInterface;

import rx.Observable;

public interface AccessCredentialsDoorOperationsView extends AccessCredentialsOperationsView, RxLocationPermissionsInterface {

    void showUserTips(String cause);

    /**
     * Takes and returns the same door argument type, so the request can carry on in the Rx chain
     * after the permission step.
     */
    Observable<AccessCredentialsDoorArg> getBtPermission(AccessCredentialsDoorArg arg);

    /**
     * Start and stop are separate calls, so each start needs a matching stop.
     */
    void showDoorActionAnimation();

    void stopDoorActionAnimation();
}
