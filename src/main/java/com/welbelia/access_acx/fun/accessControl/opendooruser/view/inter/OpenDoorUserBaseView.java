/*
 * Contract for a fragment in the open-door-user container, receiving activity results and back
 * presses.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.view.inter;

import android.content.Intent;

public interface OpenDoorUserBaseView {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 实现返回键功能
     */
    boolean onBackPressed();
}
