/*
 * Base MVP fragment for pages shown inside a host activity that implements EmContainerView.
 * onAttach keeps the host as the container and takes its support fragment manager. onViewCreated
 * then fetches the shared title bar, renews it and registers this fragment as the host's current
 * one. It requires the host to implement EmContainerView, since later calls use mContainerView.
 * The user lookup and every session or authority UI action (kick-out, permission rejected,
 * identity invalid, login, missing user) go straight to the container.
 */
package com.welbelia.fun.easyMeeting.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.easyMeeting.view.inter.EmContainerView;
import com.welbelia.fun.easyMeeting.view.inter.EmTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class EmBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements UserBadAuthorityView<UserInterface> {
    protected EmContainerView mContainerView;
    protected EmTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof EmContainerView) {
            mContainerView = (EmContainerView) activity;
            // Fills the inherited mFragmentManager with the host's support manager, only when the
            // host is a container.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Title bar is fetched again on every view creation and renewed only when the container
        // supplies one.
        mToolBarManager = mContainerView.getEmToolBarView();
        if (mToolBarManager != null)
            mToolBarManager.renew();
        // Re-registers on every view creation, so a fragment whose view is rebuilt from the back
        // stack becomes current again.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public EmContainerView getContainerView() {
        return mContainerView;
    }

    public EmTitleBarView getToolBarManager() {
        return mToolBarManager;
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String msg) {
        mContainerView.showKickOutUiAction(msg);
    }

    @Override
    public void showPermissionRejectUiAction(String msg) {
        mContainerView.showPermissionRejectUiAction(msg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String msg) {
        mContainerView.showIdentityInvalidationUiAction(msg);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
