/*
 * Contract the host activity of HTTP fragments must fulfil. It combines page navigation, authority
 * prompts, both date/time picker views and the app-page container, and adds access to the shared
 * title bar and registration of the current fragment.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import com.quaneza.acxvirtualcard.R;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageContainerView;

public interface HttpContainerView extends CaBaseContainerView,
        HttpPageStarterView,
        UserBadAuthorityView<UserInterface>,
        DateTimePickerView,
        DateTimePickerView1,
        AppPageContainerView {

    /**
     * Container id returned by HttpBaseFragmentBuilder, so built fragments land in this view.
     */
    int mContainerResID = R.id.containerFl_http_activity_main;

    /**
     * Message thrown by the base fragments' onAttach; it states that the host must extend
     * FragmentActivity and implement this interface.
     */
    String WARM_NEED_TO_IN_FRAGMENT_ACTIVITY = "该fragment所在的activity必须继承自FragmentActivity，且实现HttpContainerView接口";


    // ===============================　 action ============================

    HttpTitleBarView getHttpToolBarView();

    /**
     * Called by the base fragments in onViewCreated with themselves.
     */
    void setCurrentFragment(HttpBaseView httpBaseView);

}
