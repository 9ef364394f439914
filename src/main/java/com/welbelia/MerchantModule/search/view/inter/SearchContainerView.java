/*
 * Contract for the Activity that hosts the search pages, combining the shared container, page
 * starter, bad-authority and date-time picker views with a search title bar.
 */
package com.welbelia.MerchantModule.search.view.inter;

import com.welbelia.MerchantModule.R;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 承载查找页面的 Activity
 */
public interface SearchContainerView extends CaBaseContainerView, SearchPageStarterView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    int mContainerResID = R.id.containerFl_merchant_activity_main;

    /**
     * Register the page being shown so that back presses reach its onBackPressed first.
     */
    void setCurrentFragment(SearchBaseView fragment);

    SearchTitleBarView getSearchToolBarView();
}
