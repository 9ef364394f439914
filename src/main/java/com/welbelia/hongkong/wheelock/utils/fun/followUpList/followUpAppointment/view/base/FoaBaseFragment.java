/*
 * Base for appointment follow-up fragments: on attach it takes the host as FoaContainerView along
 * with its support fragment manager. When the view is created it renews the host's title bar and
 * registers itself as the current fragment, before the parent setup runs.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 预约跟进页面的基类：宿主 Activity 须实现 FoaContainerView
 */
public abstract class FoaBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {

    protected FoaContainerView mContainerView;
    protected FoaTitleBarView mToolBarManager;  // 可能为 null

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContainerView and mFragmentManager are set only for hosts that implement
        // FoaContainerView, which onViewCreated relies on.
        if (activity instanceof FoaContainerView) {
            mContainerView = (FoaContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The bar is shared between pages and reset for each new one; a host without a bar returns
        // null.
        mToolBarManager = mContainerView.getFoaToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }
}
