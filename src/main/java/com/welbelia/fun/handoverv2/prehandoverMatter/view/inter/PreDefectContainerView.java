/*
 * Declares what a container screen for pre-defect pages must provide by merging several view
 * contracts: the locale to use, a slot for the fragment now shown, and its title bar view.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.view.inter.PreDefectPageStarterView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.PrehandoverBaseFragment;

import java.util.Locale;

/**
        * 接楼容器view层的接口
        */

public interface PreDefectContainerView extends CaBaseContainerView, HandoverV2UserView, UserBadAuthorityView<UserInterface>, PreDefectPageStarterView {
    Locale getLanguageMode();

    void setCurrentFragment(PrehandoverBaseFragment preHandoverBottomFragment);

    PrehandoverTitleBarView getPrehandoverToolBarView();

    /*定义容器fragment id的常量*/
    int mContainerResID = R.id.container_fl_main_construction;
    /*定义warm语言的常量*/
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现PrehandoverContainerView接口";

}
