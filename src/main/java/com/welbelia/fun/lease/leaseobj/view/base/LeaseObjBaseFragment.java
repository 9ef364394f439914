/*
 * Base for fragments shown inside the lease-object host Activity. onAttach requires the host to
 * implement LeaseObjContainerView and takes its support fragment manager. onViewCreated fetches
 * the toolbar and registers the fragment as the container's current page. Login and authority
 * requests from presenters are all passed to the container, so the pages share the host's
 * handling. LeaseObjDetailFragment and LeaseObjMultiListFragment call super.onViewCreated first,
 * so mToolBarManager is set before they apply a title.
 */
package com.welbelia.fun.lease.leaseobj.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjBaseView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjContainerView;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjTitleBarView;

import rx.Observable;

/**
 * 租借物品（件）页面的基类：宿主 Activity 须实现 LeaseObjContainerView，登录与权限都转给宿主
 */
public class LeaseObjBaseFragment extends CaBaseViewFragment implements LeaseObjBaseView, UserBadAuthorityView<UserInterface> {

    protected LeaseObjContainerView mContainerView;
    protected LeaseObjTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must both implement LeaseObjContainerView and be a FragmentActivity: the check
        // tests the interface, and the cast below needs the second.
        if (activity instanceof LeaseObjContainerView) {
            mContainerView = (LeaseObjContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现LeaseObjContainerView接口");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getLeaseObjToolBarView();
        // Only top-level pages renew the toolbar, so a nested child fragment does not reset the
        // host's bar. A container without a toolbar yields null here.
        if (mToolBarManager != null && getParentFragment() == null) {
            mToolBarManager.renew();
        }
        // Registered before super.onViewCreated, so from then on the container can forward back
        // presses and activity results to this page.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    public LeaseObjContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseObjTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public void showKickOutUiAction(String msg) {
        mContainerView.showKickOutUiAction(msg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String msg) {
        mContainerView.showIdentityInvalidationUiAction(msg);
    }

    @Override
    public void showPermissionRejectUiAction(String msg) {
        mContainerView.showPermissionRejectUiAction(msg);
    }

    /**
     * Default for pages that do not handle the back key themselves.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
