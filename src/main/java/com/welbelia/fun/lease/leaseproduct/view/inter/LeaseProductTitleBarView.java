/*
 * Fluent title bar contract for lease product screens, in which each setter returns
 * LeaseProductTitleBarView so calls can be chained.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface LeaseProductTitleBarView extends CaBaseTitleBarView<LeaseProductTitleBarView> {

    LeaseProductTitleBarView clickProductInfo(View.OnClickListener clickListener);

    LeaseProductTitleBarView clickLeaseRecord(View.OnClickListener clickListener);

    LeaseProductTitleBarView showProductInfo(boolean isVisual);

    LeaseProductTitleBarView showLeaseRecord(boolean isVisual);

    /**
     * Redeclared to narrow the return type to this interface, so a chain that calls clickSave or
     * showSave can go on to the product methods.
     */
    @Override
    LeaseProductTitleBarView clickSave(View.OnClickListener clickListener);

    @Override
    LeaseProductTitleBarView showSave(boolean isVisual);

}
