package com.welbelia.fun.inboxMsg.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.inboxMsg.R;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;

/**
 * 站内信容器 view，用于各个站内信界面的 fragment 的嵌入，依托于 FragmentActivity
 */
public interface InboxMsgContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>, AppPageStarterView {

    /* 界面容器ID(每一个下属fragment都会被嵌入于此) */
    int mContainerResID = R.id.containerFl_inbox_msg_activity_main;

    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现InboxMsgContainerView接口";

    /**
     * 获取该fragment对应的titleBarView
     */
    InboxMsgTitleBarView getInboxMsgToolBarView();

    /**
     * 作为当前界面的fragment（接收返回键与 onActivityResult）
     */
    void setCurrentFragment(InboxMsgBaseFragment currentFragment);
}
