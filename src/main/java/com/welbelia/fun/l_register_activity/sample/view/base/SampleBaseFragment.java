/*
 * Base fragment for the Sample pages. On attach it requires the host activity to implement
 * SampleContainerView and keeps both that view and the support fragment manager. On view creation
 * it registers itself as the container's current fragment and fetches the shared title bar, and it
 * calls renew on that title bar when its view is destroyed.
 */
package com.welbelia.fun.l_register_activity.sample.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import android.support.v4.app.FragmentActivity;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleContainerView;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 此Java文件为处理Sample页面的fragment基类
 */
public abstract class SampleBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> {
    /**
     * Set in onAttach and non-null after it; the host activity owns it.
     */
    protected SampleContainerView mContainerView;
    /**
     * Null until onViewCreated; subclasses must not use it before then.
     */
    protected SampleTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SampleContainerView) {
            mContainerView = (SampleContainerView) activity;
            // The cast assumes the SampleContainerView host is also a FragmentActivity; any other
            // host throws ClassCastException here.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现SampleContainerView接口");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated, so subclasses that call super first can already use
        // mToolBarManager in their own setup.
        mContainerView.setCurrentFragment(this);
        mToolBarManager = mContainerView.getSampleToolBarView();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check covers a fragment whose view was never fully created, where the title bar was
        // never fetched.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
    }

    public SampleContainerView getContainerView() {
        return mContainerView;
    }

    public SampleTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

}
