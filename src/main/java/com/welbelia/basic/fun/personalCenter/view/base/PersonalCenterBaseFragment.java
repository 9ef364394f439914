/*
 * Base class for fragments shown inside PersonalCenterActivity. On attach it records the activity,
 * registers itself as the activity's current fragment for back handling, and takes the activity's
 * support FragmentManager. It then borrows the activity's shared toolbar manager and renews it
 * when its own view is destroyed. Subclasses override onBackPressed to consume back presses.
 */
package com.welbelia.basic.fun.personalCenter.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.basic.pub.view.base.AppBaseMvpFragment;
import com.welbelia.basic.pub.view.base.PubToolBarManager;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

/**
 * 所有個人在個心會用到的Fragment的Abstract，專注在關於Activity與Body的部分
 */
public abstract class PersonalCenterBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends AppBaseMvpFragment<V,P> {

    //1. 定義好需要的物件/View
    protected PersonalCenterActivity mContainerView;
    protected PubToolBarManager mTitleBarManager;

    @Override
    public void onAttach(Activity pActivity) {
        super.onAttach(pActivity);
        //2. 為這個container與這個container所使用的fragment建立可連結的管道
        if (pActivity instanceof PersonalCenterActivity) {
            mContainerView = (PersonalCenterActivity) pActivity;
            ((PersonalCenterActivity) pActivity).setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) pActivity).getSupportFragmentManager();
        }
    }

    public PubToolBarManager getTitleBarManager() {
        return mTitleBarManager;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mTitleBarManager = mContainerView.getToolBarManager();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater pLayoutInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        // Fetched here as well as in onViewCreated, so the field is set before super.onCreateView
        // runs.
        mTitleBarManager = mContainerView.getToolBarManager();
        return super.onCreateView(pLayoutInflater, pContainer, pSavedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each page renews the activity-wide toolbar manager when its view is torn down. The next
        // page then reads the same manager in onCreateView.
        mTitleBarManager.renew();
    }

    public PersonalCenterActivity getContainerView() {
        return mContainerView;
    }

    /**
     * when activity Pressed back, //當Activity按下返回時呼叫；
     * and it return true will not auto call activuty finish()
     *
     * @return 若Fragment有自己的backstack，請回傳true，否則還是使用Activity預設做法
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

}
