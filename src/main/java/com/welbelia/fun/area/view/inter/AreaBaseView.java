/*
 * Contract through which a container forwards back presses and activity results to an area page.
 */
package com.welbelia.fun.area.view.inter;

import android.content.Intent;

public interface AreaBaseView {
    boolean onBackPressed();
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
