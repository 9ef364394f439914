/*
 * Base for pages shown in ECHomeActivity. On attach it registers itself as the activity's current
 * page and creates and attaches a GoShopGAPresenter, which it detaches on detach. On view creation
 * it takes the activity's toolbar manager and renews it. Tracking events are forwarded to the
 * activity, and back presses are not consumed unless a subclass overrides onBackPressed.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 放在 {@link ECHomeActivity} 中的页面：标题栏、统计与返回键
 */
public abstract class ECHomeBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView {

    protected ECHomeActivity mActivity;
    protected ECommerceToolBarManager mECHomeToolBarManager;
    private GoShopGAPresenter mGoShopGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mActivity and mFragmentManager are set only under an ECHomeActivity host; onViewCreated
        // and sendTracker use mActivity without a check, so that host is required.
        if (activity instanceof ECHomeActivity) {
            mActivity = (ECHomeActivity) activity;
            mActivity.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        mGoShopGAPresenter = new GoShopGAPresenter(ECommerce.getConfiguration().getEstate().getEstateCode());
        mGoShopGAPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mGoShopGAPresenter.detachView(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mECHomeToolBarManager = mActivity.getToolBarManager();
        // Renewed before the superclass hook runs, so that hook already sees the renewed toolbar.
        mECHomeToolBarManager.renew();
        super.onViewCreated(view, savedInstanceState);
    }

    public GoShopGAPresenter getGoShopGAPresenter() {
        return mGoShopGAPresenter;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mActivity.sendTracker(category, action, label, value);
    }

    @Override
    public boolean onBackPressed() {
        // False lets ECHomeActivity pop the back stack or finish.
        return false;
    }
}
