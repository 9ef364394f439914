/*
 * Lift operation view built on the shared operations view. It adds a floor keyboard whose input
 * arrives as an Observable, a callback for a successful lift opening, and a way back to the
 * credentials list.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessCredentialsBean;
import com.welbelia.access_acx.util.interfaces.RelevantAuthorityInterface;

import rx.Observable;

public interface AccessCredentialsLiftOperationsView  extends
        AccessCredentialsOperationsView
        , RelevantAuthorityInterface
        , RxLocationPermissionView{

    /**
     * Floors are emitted as String values.
     */
    Observable<String> getKeyboardFloorObservable();
    /**
     * One method covers both directions: true shows the keyboard, false dismisses it.
     */
    void showOrDismissFloorKeyboard(boolean show);
    void showOpenLiftSuccUiAction(AccessCredentialsBean accessCredentials);
    void showAccessCredentialsListUi();
}
