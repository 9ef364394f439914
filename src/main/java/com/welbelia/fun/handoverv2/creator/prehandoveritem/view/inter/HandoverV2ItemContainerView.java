/*
 * Declares the contract a hosting activity fulfils for the pre-handover item screens. It joins
 * several view contracts: container, page starting, authority errors, two date-time pickers, user
 * handling and app pages. It then adds access to the title bar and a way to set the current
 * fragment.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;

public interface HandoverV2ItemContainerView extends
        CaBaseContainerView,
        PrehandoverItemPageStarterView,
        UserBadAuthorityView<UserInterface>,
        DateTimePickerView,
        DateTimePickerView1,
        HandoverV2UserView,
        AppPageContainerView {

    /**
     * Message text saying that the fragment's host activity must extend FragmentActivity and
     * implement the container interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现PrehandoverItemContainerView接口";

    /**
     * Interface fields are implicitly public static final, so despite the m prefix this is a
     * shared constant holding the container view's resource id.
     */
    int mContainerResID = R.id.containerFl_prehandoveritem_activity_main;
    PrehandoverItemTitleBarView getPrehandoverItemToolBarView();

    void setCurrentFragment(PrehandoverItemBaseView model);
}
