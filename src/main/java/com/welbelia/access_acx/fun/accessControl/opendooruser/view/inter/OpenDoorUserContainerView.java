/*
 * Declares what the host activity of the open-door-user module must provide. It merges the
 * page-starter, bad-authority, date-time picker, base container and app-page container roles into
 * one type. It also hands out a single title bar that each fragment configures for itself, and it
 * records which fragment is current.
 */
package com.welbelia.access_acx.fun.accessControl.opendooruser.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.R;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;

public interface OpenDoorUserContainerView extends CaBaseContainerView,OpenDoorUserPageStarterView, UserBadAuthorityView<UserInterface>, DateTimePickerView, DateTimePickerView1, AppPageContainerView {
    /**
     * Message text for when a fragment's host activity does not extend FragmentActivity or does
     * not implement this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY="该fragment所在的activity必须继承自FragmentActivity，且实现OpenDoorUserContainerView接口";
    /**
     * Resource id of the container view. As an interface field it is an implicit static final
     * constant shared by every implementer.
     */
    int mContainerResID = R.id.containerFl_opendooruser_activity_main;

    /**
     * 获取为openDoorUser提供的标题栏，标题栏设置后靠个fragment各自控制
     */
    OpenDoorUserTitleBarView getOpenDoorUserToolBarView();

    /**
     * 设置容器内部当前的fragment
     */
    void setCurrentFragment(OpenDoorUserBaseView openDoorUserBaseView);



}
