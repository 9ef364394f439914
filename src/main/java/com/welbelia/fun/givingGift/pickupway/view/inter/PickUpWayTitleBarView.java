/*
 * Narrows the base title bar's save-button methods to return this interface, so calls like
 * clickSave(listener).showSave(true) chain without casts.
 */
package com.welbelia.fun.givingGift.pickupway.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface PickUpWayTitleBarView extends CaBaseTitleBarView<PickUpWayTitleBarView> {
    @Override
    PickUpWayTitleBarView clickSave(View.OnClickListener onClickListener);

    @Override
    PickUpWayTitleBarView showSave(boolean isShow);
}
