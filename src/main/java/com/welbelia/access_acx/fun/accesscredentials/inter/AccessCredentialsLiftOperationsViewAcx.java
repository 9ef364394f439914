/*
 * Declares the same methods as AccessCredentialsLiftOperationsView but does not extend it, and it
 * also extends ACXBleView. A class that implements one of the two therefore is not a subtype of
 * the other.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.util.interfaces.RelevantAuthorityInterface;
import com.welbelia.ble.view.ACXBleView;

import rx.Observable;

public interface AccessCredentialsLiftOperationsViewAcx extends
        AccessCredentialsOperationsView
        , RelevantAuthorityInterface
        , RxLocationPermissionView
        , ACXBleView {

    Observable<String> getKeyboardFloorObservable();
    void showOrDismissFloorKeyboard(boolean show);
    void showOpenLiftSuccUiAction(AccessCredentialsBean accessCredentials);
    void showAccessCredentialsListUi();
}
