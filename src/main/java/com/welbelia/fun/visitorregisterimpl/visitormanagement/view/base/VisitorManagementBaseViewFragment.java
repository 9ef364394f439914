/*
 * Abstract base for visitor management fragments with the same host contract as the concrete base:
 * onAttach requires a VisitorManagementContainerView activity and stores its support fragment
 * manager, and onViewCreated renews the container's title bar and registers this fragment as
 * current. User and authority calls are forwarded to the container; unlike the concrete base it
 * offers no date or time picker actions and no key constants. Back presses are never consumed
 * here.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementBaseView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementContainerView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementTitleBarView;

import rx.Observable;

public abstract class VisitorManagementBaseViewFragment extends CaBaseViewFragment implements VisitorManagementBaseView,
        UserBadAuthorityView<UserInterface> {

    /**
     * Null until onAttach, so every forwarding method needs the fragment attached.
     */
    protected VisitorManagementContainerView mContainerView;
    /**
     * Stays null when the container returns no title bar, which is why renew is guarded.
     */
    protected VisitorManagementTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the container
        // interface.
        if (!(context instanceof VisitorManagementContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现VisitorManagementContainerView接口");
        } else {
            mContainerView = (VisitorManagementContainerView) context;
            // Also requires the host to be a FragmentActivity; otherwise this cast throws
            // ClassCastException.
            mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before the superclass call, so the container already treats this fragment as
        // current when super.onViewCreated runs.
        mToolBarManager = mContainerView.getVisitorManagementToolBarView();
        if (mToolBarManager != null) mToolBarManager.renew();
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false, so this class never consumes a back press, whatever the parent
        // would do.
        return false;
    }

    public VisitorManagementContainerView getContainerView() {
        return mContainerView;
    }

    public VisitorManagementTitleBarView getToolBarManager() {
        return mToolBarManager;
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
