/*
 * Callbacks a host forwards to an access-area page: back presses and activity results.
 */
package com.welbelia.access_acx.fun.accessarea.view.inter;

import android.content.Intent;

public interface AccessAreaBaseView {

    boolean onBackPressed();
    void onActivityResult(int reqCode, int resCode, Intent data);
}
