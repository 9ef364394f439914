/*
 * Contract for the host Activity. Besides login, authority and date pickers, it tracks the current
 * page, supplies the title bar, and opens list and detail pages as Observables of the page's
 * result.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.R;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 承载租借物品（件）页面的 Activity
 */
public interface LeaseObjContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {

    /**
     * Every BaseLeaseObjFragmentBuilder places its fragment in this frame; interface fields are
     * implicitly static and final.
     */
    int mContainerResID = R.id.containerFl_leaseobj_activity_main;

    void setCurrentFragment(LeaseObjBaseView fragment);

    /**
     * May return null; LeaseObjBaseFragment and the pages check before use.
     */
    LeaseObjTitleBarView getLeaseObjToolBarView();

    void exitLeaseObjModule();

    void goBackPage(int backCount);

    <T extends Fragment> Observable<Result<T>> showLeaseObjListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showLeaseObjDetailPage(Context context, T fragment, String leaseObjId);
}
