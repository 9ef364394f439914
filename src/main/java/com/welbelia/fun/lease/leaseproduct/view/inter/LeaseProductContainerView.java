/*
 * Activity contract for lease product pages: it merges the shared container, page starter,
 * bad-authority and two date-time picker contracts, and adds fragment switching, toolbar access
 * and a web page launcher.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.R;

/**
 * 承载租借物品页面的 Activity
 */
public interface LeaseProductContainerView extends CaBaseContainerView, LeaseProductPageStarterView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {

    /**
     * Interface fields are implicitly public static final, so this layout id is one shared
     * constant for every implementer.
     */
    int mContainerResID = R.id.containerFl_leaseproduct_activity_main;

    void setCurrentFragment(LeaseProductBaseView fragment);

    LeaseProductTitleBarView getLeaseProductToolBarView();

    /**
     * @param htmlContentUrlOrLocalHtml 网址或富文本
     */
    void startWebActivity(String htmlContentUrlOrLocalHtml, String title);
}
