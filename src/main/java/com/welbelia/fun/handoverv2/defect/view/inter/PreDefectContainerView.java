/*
 * Contract for the activity that hosts the defect fragments. It combines the base container, the
 * handover user, bad-authority handling, a date-time picker and all page navigation from
 * PreDefectPageStarterView, and adds the title bar, the current fragment and the language setting.
 */
package com.welbelia.fun.handoverv2.defect.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.view.base.PreDefectBaseFragment;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;

import java.util.Locale;

/**
 * 缺陷页面（PreDefectBaseFragment）所在的 Activity：标题栏、当前页面、用户与页面跳转
 */
public interface PreDefectContainerView extends CaBaseContainerView, HandoverV2UserView,
        UserBadAuthorityView<UserInterface>, DateTimePickerView1, PreDefectPageStarterView {

    /*定义容器fragment id的常量*/
    int mContainerResID = R.id.container_fl_main_construction;

    PreDefectTitleBarView getPreDefectToolBarView();

    /**
     * Lets a fragment register itself as the page now shown in the container.
     */
    void setCurrentFragment(PreDefectBaseFragment fragment);

    Locale getLanguageMode();
}
