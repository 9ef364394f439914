/*
 * Abstract base fragment with the same host wiring as AccessCredentialsBaseFragment, minus the
 * picker, vibration and location helpers. onAttach captures the host activity as an
 * AccessCredentialsContainerView. onViewCreated resets the host's title bar and registers this
 * fragment as the current one. The user-session and authority calls are forwarded to the host, so
 * mContainerView must already be set by onAttach.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsBaseView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsContainerView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsTitleBarView;

import rx.Observable;

public abstract class AccessCredentialsBaseViewFragment extends CaBaseViewFragment
    implements AccessCredentialsBaseView , UserBadAuthorityView<UserInterface>
{
    protected AccessCredentialsContainerView mContainerView;

    protected AccessCredentialsTitleBarView mToolBarManager;//toolbar管理器

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Hosts that don't implement the container interface are rejected with a RuntimeException;
        // the cast below further requires a FragmentActivity.
        if(activity instanceof AccessCredentialsContainerView){
            mContainerView = (AccessCredentialsContainerView)activity;
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现AccessCredentialsContainerView接口");
        }
        mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title bar is reset before the parent's onViewCreated runs; when the host has none,
        // only the current-fragment registration takes place.
        mToolBarManager = mContainerView.getAccessCredentialsToolBarView();
        if(mToolBarManager != null){
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unlike AccessCredentialsBaseFragment, exceptions from the parent's teardown propagate
        // here.
        super.onDestroyView();
    }

    public AccessCredentialsContainerView getContainerView(){
        return mContainerView;
    }

    public AccessCredentialsTitleBarView getToolBarManager(){
        return mToolBarManager;
    }

    /**
     * Like the user and authority methods below, it simply delegates to the host.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String serverMessage) {
        mContainerView.showKickOutUiAction(serverMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String serverMessage) {
        mContainerView.showPermissionRejectUiAction(serverMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String serverMessage) {
        mContainerView.showIdentityInvalidationUiAction(serverMessage);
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
        return false;
    }


}
