package com.welbelia.access_acx.fun.accessControl.view.inter;

import android.content.Context;

/**
 * Implemented by the container and by AcBaseFragment, which only forwards the call to its
 * container.
 */
public interface AcPageView {

    /**
     * Show prize list page.
     *
     * @param context context
     */
    void showPrizeRecordList(Context context);
}
