/*
 * Abstract base for prehandover point pages, with the same attach check, title bar reset,
 * current-fragment registration and authority delegation as PrehandoverPointBaseFragment, but
 * without the date/time picker methods. The container bound in onAttach is the single target of
 * every delegated call.
 */
package com.welbelia.fun.handover.creator.handoverpoint.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointBaseView;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointContainerView;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointTitleBarView;

import rx.Observable;

public abstract class PrehandoverPointBaseViewFragment extends CaBaseViewFragment
        implements PrehandoverPointBaseView, UserBadAuthorityView<UserInterface>

{

    /* member data  */

    protected PrehandoverPointContainerView mContainerView;
    protected PrehandoverPointTitleBarView mToolBarManager;


    /* member function  */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement PrehandoverPointContainerView is rejected here with a
        // RuntimeException.
        if (! (activity instanceof PrehandoverPointContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现PrehandoverPointContainerView接口");
        }

        mContainerView = (PrehandoverPointContainerView) activity;
        // This cast relies on the host also being a FragmentActivity, which the check above does
        // not test.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Resets the shared toolbar to its defaults before the subclass customises it; it is
        // skipped when the manager is still null.
        mToolBarManager = mContainerView.getPrehandoverPointToolBarView();
        if (null != mToolBarManager) {
            mToolBarManager.renew(); // 对于未设置的，需要重置为原状态
        }

        // Makes this fragment the one that receives the container's back presses and activity
        // results.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /* getter  */
    public PrehandoverPointContainerView getContainerView() {
        return mContainerView;
    }

    public PrehandoverPointTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /*
    * implement: UserBadAuthorityView<>
    * */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Login and authority handling is left entirely to the hosting container.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String reason) {
        mContainerView.showKickOutUiAction(reason);
    }

    @Override
    public void showPermissionRejectUiAction(String reason) {
        mContainerView.showPermissionRejectUiAction(reason);
    }

    @Override
    public void showIdentityInvalidationUiAction(String reason) {
        mContainerView.showIdentityInvalidationUiAction(reason);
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
        // Does not consume the press by default, so the activity pops the page or finishes;
        // subclasses return true to keep the press for themselves.
        return false;
    }

}
