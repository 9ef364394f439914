/*
 * Activity contract for lease record pages, joining the shared container, page starter,
 * bad-authority and date-time picker contracts with fragment switching and toolbar access.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.R;

/**
 * 承载租借记录页面的 Activity
 */
public interface LeaseRecordContainerView extends CaBaseContainerView, LeaseRecordPageStarterView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1 {

    /**
     * Implicitly static final like the product container's constant, but it points at the record
     * module's own layout id.
     */
    int mContainerResID = R.id.containerFl_leaserecord_activity_main;

    void setCurrentFragment(LeaseRecordBaseView fragment);

    LeaseRecordTitleBarView getLeaseRecordToolBarView();

    /**
     * 以网页显示物品说明（富文本或网址）
     */
    void startWebActivity(String htmlContentUrlOrLocalHtml);
}
