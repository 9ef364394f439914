/*
 * Narrows the generic base title bar to MerchantTitleBarView, so that chained calls keep the
 * merchant type. It also adds show and click pairs for the search and take-out actions.
 */
package com.welbelia.MerchantModule.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface MerchantTitleBarView extends CaBaseTitleBarView<MerchantTitleBarView> {

    /**
     * This override exists only to return the merchant type, so chains can continue with search or
     * take-out calls.
     */
    @Override
    MerchantTitleBarView showSave(boolean visibility);

    @Override
    MerchantTitleBarView clickSave(View.OnClickListener onClickListener);

    MerchantTitleBarView showSearch(boolean visibility);

    MerchantTitleBarView clickSearch(final View.OnClickListener onClickListener);

    MerchantTitleBarView showTakeOut(boolean visibility);

    MerchantTitleBarView clickTakeOut(final View.OnClickListener onClickListener);
}
