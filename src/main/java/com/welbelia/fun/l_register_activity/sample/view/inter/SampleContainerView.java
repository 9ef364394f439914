/*
 * Declares what the sample pages' host activity must provide: a way to register the page currently
 * shown, and access to its shared title bar.
 */
package com.welbelia.fun.l_register_activity.sample.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleBaseFragment;

/**
 * 示例页面的容器 (Activity)
 */
public interface SampleContainerView extends CaBaseContainerView {

    /**
     * 当前显示的页面：返回键及 onActivityResult 交给它
     */
    void setCurrentFragment(SampleBaseFragment fragment);

    SampleTitleBarView getSampleToolBarView();
}
