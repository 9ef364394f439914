/*
 * Base for owner item pages; it takes everything user-related, and the title bar, from its host
 * activity. onAttach checks that the activity implements HandoverClientItemContainerView and keeps
 * it, along with its support FragmentManager. onViewCreated fetches and resets the shared title
 * bar and registers this page as current before the subclass fills its view. Every user, login and
 * authority callback is forwarded unchanged to the host, so the host holds the user state.
 */
package com.welbelia.fun.handover.creator.handoveritem.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemBaseView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemTitleBarView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;

import rx.Observable;

/**
 * 业主的事项页面的基类：所在的 Activity 须实现 HandoverClientItemContainerView；用户相关的操作都交给它
 */
public abstract class HandoverItemBaseFragment extends CaBaseViewFragment
        implements PrehandoverItemBaseView, UserBadAuthorityView<UserInterface>, HandoverV2UserView, FulUserView {

    protected HandoverClientItemContainerView mContainerView;
    protected PrehandoverItemTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a clear message, instead of failing on the first call to a
        // host method.
        if (!(activity instanceof HandoverClientItemContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现HandoverClientItemContainerView接口");
        }
        mContainerView = (HandoverClientItemContainerView) activity;
        // Precondition: the host must also be a FragmentActivity, or this cast throws.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fetched on every view creation because all pages in the host share one title bar. renew
        // resets it to the default before the subclass customises it.
        mToolBarManager = mContainerView.getPrehandoverItemToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // Registered before super.onViewCreated, so the host already treats this page as current
        // while the subclass runs its setup.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    public HandoverClientItemContainerView getContainerView() {
        return mContainerView;
    }

    public PrehandoverItemTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public Observable<HandoverV2UserInterface> getHandoverV2User() {
        return mContainerView.getHandoverV2User();
    }

    @Override
    public Observable<FulUserInterface> getFulUser() {
        return mContainerView.getFulUser();
    }

    @Override
    public void toSaveUser(String userJson) {
        mContainerView.toSaveUser(userJson);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Any UserNotLoginException thrown by the host passes straight through to the caller.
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

    /**
     * @return true 已处理返回键
     */
    @Override
    public boolean onBackPressed() {
        // By default the back press is left unhandled. Subclasses override this to return true
        // when they handle it.
        return false;
    }
}
