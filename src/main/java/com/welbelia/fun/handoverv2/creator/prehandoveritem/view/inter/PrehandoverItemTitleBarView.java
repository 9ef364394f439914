/*
 * Binds the shared title-bar contract to itself, re-declaring clickSave and showSave so each
 * returns PrehandoverItemTitleBarView and chains keep this type.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface PrehandoverItemTitleBarView extends CaBaseTitleBarView<PrehandoverItemTitleBarView> {

    @Override
    PrehandoverItemTitleBarView clickSave(View.OnClickListener clickListener);

    @Override
    PrehandoverItemTitleBarView showSave(boolean isVisible);

}
