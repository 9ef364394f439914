/*
 * Contract for the activity that hosts the frequent-visitor pages. It supplies the title bar and
 * the user and authority handling, and it is told which page is current so that the back key can
 * be handed to that page.
 */
package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 常用访客页面的容器
 */
public interface VisitorManagementContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {
    VisitorManagementTitleBarView getVisitorManagementToolBarView();

    void setCurrentFragment(VisitorManagementBaseView fragment);
}
