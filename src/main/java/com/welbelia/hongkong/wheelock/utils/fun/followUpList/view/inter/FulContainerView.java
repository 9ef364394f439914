/*
 * Contract the host of follow-up pages fulfils: it starts pages, supplies the user, exposes a
 * title bar that may be absent, and is told which page is current.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;

/**
 * 执修跟进页面（FulBaseFragment）的宿主 Activity：须是 FragmentActivity，页面放在 mContainerResID
 */
public interface FulContainerView extends CaBaseContainerView, FulPageStarterView, FulUserView, UserBadAuthorityView<UserInterface> {

    /**
     * An interface field is implicitly public static final; FulFragmentBuilder returns it as the
     * container of every follow-up page.
     */
    int mContainerResID = R.id.container_fl_main;

    /**
     * @return 标题栏；可能为 null
     */
    FulTitleBarView getFulToolBarView();

    void setCurrentFragment(FulBaseFragment fragment);
}
