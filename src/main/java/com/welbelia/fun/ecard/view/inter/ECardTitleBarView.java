package com.welbelia.fun.ecard.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Adds a save button and a card-info button to the shared title-bar contract, each with a
 * visibility toggle and click hook that return the bar.
 */
public interface ECardTitleBarView extends CaBaseTitleBarView<ECardTitleBarView> {
    ECardTitleBarView showSave(boolean visible);

    ECardTitleBarView clickSave(View.OnClickListener click);

    ECardTitleBarView showECardInfo(boolean visible);

    ECardTitleBarView clickECardInfo(View.OnClickListener click);
}
