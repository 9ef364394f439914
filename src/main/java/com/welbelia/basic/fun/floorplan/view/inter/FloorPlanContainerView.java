/*
 * Contract for the activity that hosts floor-plan pages. It merges the container, page-navigation,
 * bad-authority, date-time-picker and app-page view roles, and adds a fragment slot, a
 * current-fragment setter and access to the title bar.
 */
package com.welbelia.basic.fun.floorplan.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.staffutils.R;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;

public interface FloorPlanContainerView extends CaBaseContainerView, FloorPlanPageStarterView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Interface fields are implicitly public static final, so every implementor shares this
     * container id.
     */
    int mContainerResID = R.id.containerFl_floorplan_activity_main;
    public static final String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，" +
            "且实现FloorPlanContainerView接口";

    void setCurrentFragment(FloorPlanBaseView fragment);

    FloorPlanTitleBarView getFloorPlanToolBarView();
}
