package com.welbelia.fun.malfunction.malfunctionform.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.state.view.inter.RepairRoleView;

/**
 * 报修容器 view，用于各个报修界面的 fragment 的嵌入，依托于 FragmentActivity
 */
public interface MalfunctionContainerView extends CaBaseContainerView, MalfunctionPageStarterView,
        UserBadAuthorityView<UserInterface>, RepairRoleView {

    /* 界面容器ID(每一个下属fragment都会被嵌入于此) */
    int mContainerResID = R.id.containerFl_malfunction_activity_main;

    /**
     * 获取该fragment对应的titleBarView
     */
    MalfunctionTitleBarView getMalfunctionToolBarView();

    /**
     * 作为当前界面的fragment（先收到返回键）
     */
    void setCurrentFragment(MalfunctionBaseView currentFragmentView);
}
