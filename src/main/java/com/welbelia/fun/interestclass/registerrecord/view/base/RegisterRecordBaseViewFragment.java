/*
 * Abstract base for register-record pages that binds to a host implementing
 * RegisterRecordContainerView and passes user lookup, login and authority-failure screens through
 * to it. onAttach stores the host and the support fragment manager, and onViewCreated fetches the
 * host's title bar, renews it and registers this fragment as the host's current page before the
 * superclass runs. Unlike RegisterRecordBaseFragment, it renews the bar even when nested in
 * another fragment, and it offers no date or time pickers.
 */
package com.welbelia.fun.interestclass.registerrecord.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordBaseView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordTitleBarView;

import rx.Observable;

public abstract class RegisterRecordBaseViewFragment extends CaBaseViewFragment implements RegisterRecordBaseView
        , UserBadAuthorityView<UserInterface> {

    /**
     * Host activity; null until onAttach, and every forwarding method below dereferences it.
     */
    protected RegisterRecordContainerView mContainerView;
    protected RegisterRecordTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the interface is tested; the FragmentActivity cast below throws ClassCastException
        // for a host that implements the interface without extending FragmentActivity.
        if (activity instanceof RegisterRecordContainerView) {
            mContainerView = (RegisterRecordContainerView) activity;
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现RegisterRecordContainerView接口");
        }
        // Sets the inherited mFragmentManager from the host.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getRegisterRecordToolBarView();
        // The host may have no title bar, and then renewal is skipped; when one exists it is reset
        // whether or not this fragment has a parent fragment.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }

        // Repeated on every view creation, so the most recently created view is the one the host
        // tracks.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * 获取当前ui的宿主ViewContainer
     *
     * @return RegisterRecordContainerView
     */
    public RegisterRecordContainerView getContainerView() {
        return mContainerView;
    }

    public RegisterRecordTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String exception) {
        mContainerView.showKickOutUiAction(exception);
    }

    @Override
    public void showPermissionRejectUiAction(String exception) {
        mContainerView.showPermissionRejectUiAction(exception);
    }

    @Override
    public void showIdentityInvalidationUiAction(String exception) {
        mContainerView.showIdentityInvalidationUiAction(exception);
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
    public boolean onBackPressed() {
        // Always false, so this base page never consumes the back press.
        return false;
    }
}
