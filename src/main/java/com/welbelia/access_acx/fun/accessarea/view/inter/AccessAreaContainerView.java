/*
 * Combines the access-area page starter, title bar, date-time pickers, bad-authority handling and
 * app-page container into one interface, so a host activity implements it once and its fragments
 * reach all of these through a single type.
 */
package com.welbelia.access_acx.fun.accessarea.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.R;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;

public interface AccessAreaContainerView extends CaBaseContainerView, AccessAreaPageStarterView, UserBadAuthorityView<UserInterface>, DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    /**
     * Interface fields are implicitly public static final; this text says a fragment's host
     * activity must extend FragmentActivity and implement this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现AccessAreaContainerView接口";
    /**
     * A shared constant despite its m prefix: the layout id of the main activity's container.
     */
    int mContainerResID = R.id.containerFl_accessarea_activity_main;

    AccessAreaTitleBarView getAccessAreaToolBarView();

    /**
     * The page is typed as AccessAreaBaseView, so the host can pass it back presses and activity
     * results.
     */
    void setCurrentFragment(AccessAreaBaseView accessAreaBaseView);
}
