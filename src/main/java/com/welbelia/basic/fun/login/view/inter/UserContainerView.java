/*
 * Declares what a host activity for login-module fragments must provide: container, page-starting
 * and bad-authority behaviour, the module title bar, and tracking of which fragment is current.
 */
package com.welbelia.basic.fun.login.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.login.view.base.UserBaseFragment;
import com.welbelia.countrygarden.altissimo.R;

/**
 * 登录模块容器界面接口，放在文档继承结构中体现逻辑关系
 */

public interface UserContainerView
        extends CaBaseContainerView, UserPageStarterView, UserBadAuthorityView<UserInterface> {

    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现UserContainerView接口";
    /**
     * Layout id of the frame that the module's fragments are placed into.
     */
    int mContainerResID = R.id.containerFl_user_activity_main;

    UserTitleBarView getUserToolBarView();

    void setCurrentFragment(UserBaseFragment fragment);

}
