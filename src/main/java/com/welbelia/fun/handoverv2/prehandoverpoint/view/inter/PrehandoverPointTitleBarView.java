/*
 * Narrows the generic title-bar contract for the pre-handover point screen, redeclaring only save
 * visibility and the save click so both return this interface for chaining.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface PrehandoverPointTitleBarView extends CaBaseTitleBarView<PrehandoverPointTitleBarView> {

    @Override
    PrehandoverPointTitleBarView showSave(boolean show);

    @Override
    PrehandoverPointTitleBarView clickSave(View.OnClickListener onClickListener);

}
