package com.welbelia.fun.area.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface AreaTitleBarView extends CaBaseTitleBarView<AreaTitleBarView> {
    /**
     * Narrows the return type to AreaTitleBarView so calls can chain without casts.
     */
    @Override
    AreaTitleBarView clickSave(View.OnClickListener clickAction);

    @Override
    AreaTitleBarView showSave(boolean isVisible);
}
