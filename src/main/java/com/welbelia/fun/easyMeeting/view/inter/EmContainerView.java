/*
 * Container contract for meeting-room pages: reports bad user authority, exposes the title bar and
 * tracks the current fragment.
 */
package com.welbelia.fun.easyMeeting.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;

/**
 * 易会议页面的容器
 */
public interface EmContainerView extends UserBadAuthorityView<UserInterface> {
    EmTitleBarView getEmToolBarView();

    void setCurrentFragment(EmBaseFragment fragment);
}
