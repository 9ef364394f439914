/*
 * Base fragment for the repair-management screens that takes its host activity as a
 * MalfunctionStateContainerView and forwards user, repair-role and authority calls to it. onAttach
 * stores the container, registers this fragment as its current one and takes the support
 * FragmentManager. onViewCreated then fetches the shared title bar from the container and resets
 * it before the superclass continues. Every forwarding method uses mContainerView directly, so the
 * host activity must implement the container interface. Subclasses read the staff role from the
 * "appStaffRole" argument.
 */
package com.welbelia.fun.malfunction.state.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionBaseView;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRole;
import com.welbelia.fun.malfunction.state.view.inter.MalfunctionStateContainerView;
import com.welbelia.fun.malfunction.state.view.inter.MalfunctionStateTitleBarView;
import com.welbelia.fun.malfunction.state.view.inter.RepairRoleView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 报修管理页面基类
 */

public abstract class MalfunctionStateBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements UserBadAuthorityView<UserInterface>, RepairRoleView, MalfunctionBaseView {
    /**
     * Set in onAttach only when the activity implements the container interface; otherwise it
     * stays null.
     */
    protected MalfunctionStateContainerView mContainerView;
    protected MalfunctionStateTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MalfunctionStateContainerView) {
            mContainerView = (MalfunctionStateContainerView) activity;
            // Tells the container which fragment is attached now, on every attach.
            mContainerView.setCurrentFragment(this);
            // Fills the inherited fragment manager; the cast requires the container activity to be
            // a FragmentActivity.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The bar is renewed before super.onViewCreated, so subclasses that set the title or
        // buttons afterwards start from the default bar state.
        mToolBarManager = mContainerView.getMalfunctionStateToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public MalfunctionStateContainerView getContainerView() {
        return mContainerView;
    }

    public MalfunctionStateTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public Observable<MalfunctionRole> getRepairRoleObservable() {
        return mContainerView.getRepairRoleObservable();
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String content) {
        mContainerView.showKickOutUiAction(content);
    }

    @Override
    public void showPermissionRejectUiAction(String errorMessage) {
        mContainerView.showPermissionRejectUiAction(errorMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String errorMessage) {
        mContainerView.showIdentityInvalidationUiAction(errorMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
    /**
     * Reads the value a builder stored under "appStaffRole"; if no arguments were set,
     * getArguments() is null and this throws.
     */
    protected String getAppStaffRole() {
        return getArguments().getString("appStaffRole");
    }
    /**
     * Default returns false, so the back press is reported as not handled here; subclasses
     * override to handle it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
