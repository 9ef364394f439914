package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import android.support.annotation.IdRes;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;

/**
 * <p>
 * 预约的管理的fragment管理的Activity的view层的interface
 * <p>
 */

public interface FoaContainerView extends CaBaseContainerView,
        FoaUserView,
        UserBadAuthorityView<UserInterface>,
        FoaTipsView,
        FulUserView,
        // fulPage启动的view层
        FulPageStarterView,
        FuaPageStarterView {
    // 警告信息： 该fragment所在的activity必须继承自FragmentActivity，且实现FoaContainerView接口
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现FoaContainerView接口";
    // fragment容器的id
    @IdRes
    int mContainerResID = R.id.container_fl_main;

    /**
     * 获取title bar的view对象，这个view是用来得到title bar 上的控件对象，用来操作这些控件的
     * @return title bar的view对象
     */
    FoaTitleBarView getFoaToolBarView();

    /**
     * 设置当前显示的fragment
     * @param fragment 当前显示的fragment
     */
    void setCurrentFragment(FoaBaseFragment fragment);
}
