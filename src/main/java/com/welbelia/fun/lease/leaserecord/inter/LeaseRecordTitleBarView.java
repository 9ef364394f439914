/*
 * Fluent title bar contract for lease record screens; clickSave and showSave are redeclared to
 * return LeaseRecordTitleBarView, so a chain can go on to the rent info methods.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface LeaseRecordTitleBarView extends CaBaseTitleBarView<LeaseRecordTitleBarView> {

    LeaseRecordTitleBarView clickRentInfo(View.OnClickListener clickListener);

    LeaseRecordTitleBarView showRentInfo(boolean isVisual);


    @Override
    LeaseRecordTitleBarView clickSave(View.OnClickListener clickListener);

    @Override
    LeaseRecordTitleBarView showSave(boolean isVisual);

}
