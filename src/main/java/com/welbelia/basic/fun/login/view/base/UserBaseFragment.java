/*
 * Base for user-module fragments. When attached, it insists the host implements UserContainerView
 * and keeps the host and its support fragment manager. When its view is created, it resets the
 * host's title bar and registers itself as the current page, then runs super. Subclasses that call
 * super.onViewCreated first and set their title afterwards therefore override the reset defaults.
 */
package com.welbelia.basic.fun.login.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.basic.fun.login.view.inter.UserContainerView;
import com.welbelia.basic.fun.login.view.inter.UserTitleBarView;
import com.welbelia.basic.pub.view.base.AppBaseMvpFragment;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 用户模块页面的基类：宿主须实现 UserContainerView，页面显示时登记为宿主的当前页面并重置标题栏
 */
public abstract class UserBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends AppBaseMvpFragment<V, P> {

    protected UserContainerView mContainerView;
    protected UserTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host fails at once with a RuntimeException.
        if (activity instanceof UserContainerView) {
            mContainerView = (UserContainerView) activity;
            // The cast assumes the host is also a FragmentActivity.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException(UserContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getUserToolBarView();
        // The host may have no title bar; then the reset is skipped and getToolBarManager returns
        // null, so subclasses check it.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    public UserContainerView getContainerView() {
        return mContainerView;
    }

    public UserTitleBarView getToolBarManager() {
        return mToolBarManager;
    }
}
