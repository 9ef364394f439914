/*
 * Declares what a settings-info host screen must provide. It merges the base container, page
 * starter, bad-authority, two date-time picker and app-page view contracts. It adds a fixed
 * container id, access to the title bar and a way to record the current page.
 */
package com.welbelia.basic.fun.settinginfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;

public interface SettingInfoContainerView extends CaBaseContainerView, SettingInfoPageStarterView,
        UserBadAuthorityView<UserInterface>,DateTimePickerView, DateTimePickerView1,AppPageContainerView {

    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现SettingInfoContainerView接口";
    /**
     * Id of the view that holds the settings-info pages; as an interface field it is public,
     * static and final.
     */
    int mContainerResID = R.id.containerFl_settinginfo_activity_main;

    SettingInfoTitleBarView getSettingInfoToolBarView();

    /**
     * 设置设置信息 当前 Fragment
     * @param fragment
     */
    void setCurrentFragment(SettingInfoBaseView fragment);
}
