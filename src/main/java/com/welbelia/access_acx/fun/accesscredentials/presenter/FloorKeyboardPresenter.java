/*
 * Presenter for the floor keyboard view, adding one update method with an empty body.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.access_acx.fun.accesscredentials.inter.FloorKeyboardView;
import com.welbelia.utils.mvp.BasePresenter;

public class FloorKeyboardPresenter extends BasePresenter<FloorKeyboardView> {

    public void updateFloorKeyboard() {
    }

}
