/*
 * Base class for pages hosted by an activity that implements SampleFwContainerView. On attach,
 * each page checks its host, registers itself as the host's current page and takes the host's
 * support fragment manager. Once its view exists, it picks up the shared title-bar manager, and
 * when the view is destroyed it resets that bar.
 */
package com.welbelia.fun.l_register_activity.sample_model_framework.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.inter.SampleFwContainerView;
import com.welbelia.fun.l_register_activity.sample_model_framework.view.inter.SampleFwTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 描述：SampleFwFragment 父类
 */

/**
 * SampleContainerActivity 才能实例化SampleFragment, 而Fragment依赖SampleContainerActivity 的SampleContainerView操作Fragment的跳转，其它Fragment功能。
 */
public abstract class SampleFwBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>  {

    protected SampleFwContainerView mContainerView;
    protected SampleFwTitleBarView mToolBarManager;


    @Override
     public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any other kind of activity fails at once with a RuntimeException.
        if (!(activity instanceof SampleFwContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现SampleContainerView接口");
        }
        mContainerView = (SampleFwContainerView) activity;
        // The most recently attached page becomes the one that receives back presses and activity
        // results.
        mContainerView.setCurrentFragment(this);
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
     }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fetched before calling super, so the field is already set when the parent's
        // onViewCreated runs.
        mToolBarManager = mContainerView.getSampleToolBarView();//在此获取，保证从fragment中第一次进入当前fragment时toolbarmanager不为空
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mToolBarManager != null) {
            // Restores the back icon and hides the save button, so the next page starts from the
            // default bar.
            mToolBarManager.renew();//恢复标题栏默认状态
        }
    }


    /**
     * 子类可以重写这个方法， 当这个方法返回true，则该方法主管后退键操作
     * <p>
     * {@link SampleFwActivity#callOnBackPressed()}
     */
    @Override
    public boolean onBackPressed() {
        // Returning false leaves the key to the host, which then pops a page or finishes.
        return false;
    }


    public SampleFwContainerView getContainerView() {
        return mContainerView;
    }

    public SampleFwTitleBarView getToolBarManager() {
        return mToolBarManager;
    }







}
