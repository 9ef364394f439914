/*
 * Callbacks that a hosting screen can pass on to one page: activity results and back presses.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import android.content.Intent;

public interface AccessCredentialsBaseView {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();
}
