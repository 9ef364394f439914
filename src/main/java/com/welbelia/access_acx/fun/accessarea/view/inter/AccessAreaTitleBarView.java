/*
 * Narrows the base title bar's save methods to return AccessAreaTitleBarView, so calls chain
 * without casts.
 */
package com.welbelia.access_acx.fun.accessarea.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface AccessAreaTitleBarView extends CaBaseTitleBarView<AccessAreaTitleBarView> {

    @Override
    AccessAreaTitleBarView clickSave(View.OnClickListener listener);

    @Override
    AccessAreaTitleBarView showSave(boolean visible);
}
