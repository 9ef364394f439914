/*
 * Contract for the activity hosting sample-framework pages: fragments reach the shared title bar
 * through getSampleToolBarView and register themselves as the current page.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.base.SampleFwBaseFragment;

/**
 * Sample 框架页面的容器 (Activity)：页面跳转及标题栏
 */
public interface SampleFwContainerView extends CaBaseContainerView {

    /**
     * 当前显示的页面：返回键及 onActivityResult 交给它
     */
    void setCurrentFragment(SampleFwBaseFragment fragment);

    SampleFwTitleBarView getSampleToolBarView();
}
