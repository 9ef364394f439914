/*
 * Base for the visitor register pages. On attach it binds to the hosting activity, and it forwards
 * the login and authority prompts shown here to that host. The host has to implement Host and also
 * be a FragmentActivity, because the fragment manager is taken from it. getToolBarManager renews
 * the shared title bar on every call before returning it.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordPageStarterView;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordTitleBarView;

import rx.Observable;

/**
 * 访客登记页面的基类：宿主 Activity 须实现 {@link Host}
 */
public class RegisterRecordBaseFragment extends CaBaseViewFragment implements UserBadAuthorityView<UserInterface> {

    /**
     * 访客登记页面的容器
     */
    public interface Host extends RegisterRecordPageStarterView, UserBadAuthorityView<UserInterface> {
        RegisterRecordTitleBarView getRegisterRecordToolBarView();
    }

    /**
     * Set in onAttach. Every delegating method below dereferences it, so none of them can run
     * before attach.
     */
    private Host mContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check covers Host only. An activity that implements Host without being a
        // FragmentActivity fails on the cast below instead.
        if (!(activity instanceof Host)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现RegisterRecordBaseFragment.Host接口");
        }
        mContainerView = (Host) activity;
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    public RegisterRecordPageStarterView getContainerView() {
        return mContainerView;
    }

    /**
     * Each call runs renew on the shared bar before returning it.
     */
    public RegisterRecordTitleBarView getToolBarManager() {
        RegisterRecordTitleBarView titleBar = mContainerView.getRegisterRecordToolBarView();
        titleBar.renew();
        return titleBar;
    }

    /**
     * The login state comes from the host, so every page under one host sees the same user.
     */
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
    public void showKickOutUiAction(String message) {
        mContainerView.showKickOutUiAction(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message) {
        mContainerView.showIdentityInvalidationUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message) {
        mContainerView.showPermissionRejectUiAction(message);
    }
}
