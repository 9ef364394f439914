/*
 * Contract for the Activity that hosts the merchant-module pages. It exposes the container id and
 * the merchant title bar and registers the current page for back handling. It also takes on page
 * starting, bad-authority and date-time picker views.
 */
package com.welbelia.MerchantModule.view.inter;

import com.welbelia.MerchantModule.R;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 承载商户模块页面的 Activity
 */
public interface MerchantContainerView extends CaBaseContainerView, MerchantPageStarterView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    /**
     * 放页面的容器
     */
    int mContainerResID = R.id.containerFl_merchant_activity_main;

    /**
     * 登记当前页面，返回键先交给它
     */
    void setCurrentFragment(MerchantBaseView fragment);

    MerchantTitleBarView getMerchantToolBarView();
}
