/*
 * Contract for the activity that hosts access-control fragments. It supplies the title bar and
 * tracks the current AcBaseFragment, and it answers the user, bad-authority, prize-page and
 * web-open calls those fragments forward to it.
 */
package com.welbelia.access_acx.fun.accessControl.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.inter.WebOpenView;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accessControl.view.base.AcBaseFragment;

public interface AcContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>, AcPageView, WebOpenView {
    /**
     * Text stating the host requirement that AcBaseFragment.onAttach relies on: a FragmentActivity
     * that implements this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY ="该fragment所在的activity必须继承自FragmentActivity，且实现AcContainerView接口";

    int mContainerResID = R.id.container_fl_main_access_control;

    AcTitleBarView getAcToolBarView();

    void setCurrentFragment(AcBaseFragment acBaseFragment);
}
