/*
 * Contract for the activity that hosts the feedback fragments. The host supplies the title bar,
 * tracks the current fragment and serves as the user and authority view that the fragments forward
 * to.
 */
package com.welbelia.fun.feedback.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.R;
import com.welbelia.fun.feedback.view.base.MalfunctionBaseFragment;

/**
 * 意见反馈容器 view，用于各个意见反馈界面的 fragment 的嵌入，依托于 FragmentActivity
 */
public interface MalfunctionContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface> {

    /* 界面容器ID(每一个下属fragment都会被嵌入于此) */
    int mContainerResID = R.id.containerFl_feedback_activity_main;

    /**
     * The message MalfunctionBaseFragment throws when its host check fails in onAttach.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现MalfunctionContainerView接口";

    /**
     * Callers should allow for null, as MalfunctionBaseFragment does before calling renew.
     */
    MalfunctionTitleBarView getMalfunctionToolBarView();

    /**
     * 作为当前界面的fragment（先收到返回键）
     */
    void setCurrentFragment(MalfunctionBaseFragment currentFragment);
}
