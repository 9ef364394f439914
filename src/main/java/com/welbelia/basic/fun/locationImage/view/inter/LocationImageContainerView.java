package com.welbelia.basic.fun.locationImage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;

/**
 * <br> ClassName:   LocationImageContainerView
 * <br> Description: Location模块的容器Activity
 */
public interface LocationImageContainerView extends CaBaseContainerView, LocationImagePageStarterView,
        UserBadAuthorityView<UserInterface>, DateTimePickerView, DateTimePickerView1, AppPageContainerView {

    // 该fragment所在的activity必须继承自FragmentActivity，且实现LocationImageContainerView接口
    public final static String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现LocationImageContainerView接口";

    // 设置当前页面
    void setCurrentFragment(LocationImageBaseView currentFragment);

    // 获取ToolBar
    LocationImageTitleBarView getLocationImageToolBarView();
}
