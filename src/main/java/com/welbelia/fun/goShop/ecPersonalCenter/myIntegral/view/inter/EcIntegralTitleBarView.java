/*
 * Narrows the shared title-bar contract for this screen and adds a conversion-record toggle; the
 * overridden save methods return this interface so chained calls keep its type.
 */
package com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;
import com.welbelia.fun.goShop.ecPersonalCenter.myIntegral.view.base.EcIntegralTitleBarManager;

public interface EcIntegralTitleBarView extends CaBaseTitleBarView<EcIntegralTitleBarView> {
    /**
     * Returns EcIntegralTitleBarManager, not this interface, so a chain continues on the manager
     * type.
     */
    EcIntegralTitleBarManager showRecordOfConversion(boolean isVisible);

    @Override
    EcIntegralTitleBarView clickSave(View.OnClickListener clickListener);

    @Override
    EcIntegralTitleBarView showSave(boolean isVisible);

}
