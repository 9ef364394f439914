/*
 * Presenter for the access-control settings screen. updateUI reads the three stored toggles from
 * AccessControlDataManager and passes them to the view only when one is attached. Each setter
 * persists one toggle.
 */
package com.welbelia.access_acx.fun.accessControl.presenter;

import android.content.Context;

import com.welbelia.access_acx.fun.accessControl.model.AccessControlDataManager;
import com.welbelia.access_acx.fun.accessControl.view.AcSettingView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

public class AcSettingFragmentPresenter extends BasePresenter<AcSettingView> {
    ArrayList<String> mDatas;
    int mArgs;

    public void updateUI() {
        boolean autoOpenDoor = AccessControlDataManager.isAutoOpenDoor();
        boolean shakeOpenDoor = AccessControlDataManager.isShakeOpenDoor();
        if (isViewAttached()) {
            // The homepage flag is read only when a view is attached, while the two open-door
            // flags are read before the check.
            boolean showInHomepage = AccessControlDataManager.isShowInHomepage();
            getView().updateToggleButtons(autoOpenDoor, shakeOpenDoor,showInHomepage);
        }
    }

    public void setAutoOpenDoor(Context context, String token, boolean isChecked) {
        AccessControlDataManager.setAutoOpenDoor(isChecked);
        // Both open-door toggles re-register through the OpenDoorPresenter singleton with the
        // given context and token after saving; the homepage toggle only persists.
        OpenDoorPresenter.getInstance().reRegister(context, token);
    }

    public void setShakeOpenDoor(Context context, String token, boolean isChecked) {
        AccessControlDataManager.setShakeOpenDoor(isChecked);
        OpenDoorPresenter.getInstance().reRegister(context, token);
    }
    public void setShowInHomepage(boolean isChecked) {
        AccessControlDataManager.setShowInHomepage(isChecked);
    }
}
