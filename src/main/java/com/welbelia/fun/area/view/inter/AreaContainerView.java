/*
 * Contract an area host activity fulfils: it combines container, page-navigation, permission,
 * date-picker, app-page and map-location capabilities, lets pages register themselves as the
 * current page, and exposes the area title bar.
 */
package com.welbelia.fun.area.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.utils.amap.view.inter.MapCurrentLocationView;

public interface AreaContainerView extends CaBaseContainerView, AreaPageStarterView, UserBadAuthorityView<UserInterface>
        , DateTimePickerView, DateTimePickerView1
        , AppPageContainerView, MapCurrentLocationView {
    /**
     * Message text saying the fragment's activity must extend FragmentActivity and implement this
     * interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现AreaContainerView接口";
    /**
     * As an interface field it is implicitly static final and shared by every implementer, holding
     * the layout id of the area container.
     */
    int mContainerResID = R.id.containerFl_area_activity_main;

    /**
     * Records which page receives the forwarded back presses and activity results.
     */
    void setCurrentFragment(AreaBaseView areaBaseView);

    AreaTitleBarView getAreaToolBarView();
}
