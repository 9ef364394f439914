/*
 * Contract for the host that shows repair-record fragments. The host gives the shared container
 * id, the title bar and the current fragment, and it inherits the role Observable and
 * bad-authority handling.
 */
package com.welbelia.fun.malfunction.state.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionBaseView;

/**
 * 报修记录页面的容器 view，依托于 FragmentActivity（与报修表单共用 MalfunctionActivity 的容器）
 */
public interface MalfunctionStateContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>, RepairRoleView {

    /* 界面容器ID(每一个下属fragment都会被嵌入于此) */
    int mContainerResID = R.id.containerFl_malfunction_activity_main;

    /**
     * Returns a raw type, so chained setters return a plain MalfunctionStateTitleBarView.
     */
    MalfunctionStateTitleBarView getMalfunctionStateToolBarView();

    void setCurrentFragment(MalfunctionBaseView currentFragmentView);
}
