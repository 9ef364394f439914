/*
 * Contract that the activity hosting the owner item pages must meet. It combines the base
 * container, defect page starting, user authority and user lookups, and adds the title bar,
 * tracking of the current page and leaving the module. Item fragments cast their activity to this
 * type and forward user calls to it.
 */
package com.welbelia.fun.handover.creator.handoveritem.view.base;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemBaseView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemTitleBarView;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectPageStarterView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;

/**
 * 业主的事项页面（HandoverItemBaseFragment）所在的 Activity：标题栏、当前页面、用户与页面跳转
 */
public interface HandoverClientItemContainerView extends CaBaseContainerView, PreDefectPageStarterView,
        UserBadAuthorityView<UserInterface>, HandoverV2UserView, FulUserView {

    /*定义容器fragment id的常量*/
    int mContainerResID = R.id.containerFl_prehandoveritem_activity_main;

    /**
     * Callers such as HandoverItemBaseFragment accept a null return and skip the title bar setup.
     */
    PrehandoverItemTitleBarView getPrehandoverItemToolBarView();

    /**
     * Called by each item page when its view is created, so the host always knows which page is
     * showing.
     */
    void setCurrentFragment(PrehandoverItemBaseView fragment);

    /**
     * 离开事项模块，回到首页
     */
    void exitPrehandoverItemModule();
}
