/*
 * Abstract base for area fragments, with the same attach and view-creation steps as
 * AreaBaseFragment but delegating only login and authority actions to the host. The host activity
 * must implement AreaContainerView. onAttach stores it, and onViewCreated takes the host's title
 * bar, renews it and registers this fragment as the current one.
 */
package com.welbelia.fun.area.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.area.view.inter.AreaBaseView;
import com.welbelia.fun.area.view.inter.AreaContainerView;
import com.welbelia.fun.area.view.inter.AreaTitleBarView;

import rx.Observable;

public abstract class AreaBaseViewFragment extends CaBaseViewFragment //
        implements AreaBaseView //
        , UserBadAuthorityView<UserInterface>
{
    /**
     * Set only in onAttach; every delegating method below relies on it.
     */
    protected AreaContainerView mContainerView;
    protected AreaTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity context)
    {
        super.onAttach(context);

        // Attaching to any other host throws at once, so a wrong host fails early instead of
        // failing later in a delegate call.
        if (context instanceof AreaContainerView)
        {
            mContainerView = (AreaContainerView) context;
            //这里必须使用android.support.v4.app.FragmentManager
            mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        } else
        {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现AreaContainerView接口");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The title bar is renewed on each view creation, which shows the back icon again and
        // hides the save button left over from the previous screen.
        mToolBarManager = mContainerView.getAreaToolBarView();
        if (mToolBarManager != null)
            mToolBarManager.renew();
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * warning this method may return null when Fragment is not attach
     */
    public AreaContainerView getContainerView()
    {
        return mContainerView;
    }

    /**
     * warning this method may return null when Fragment is not attach
     */
    public AreaTitleBarView getToolBarManager()
    {
        return mToolBarManager;
    }

    /**
     * Signals login failure by throwing UserNotLoginException, which comes from the host.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException
    {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String message)
    {
        mContainerView.showKickOutUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message)
    {
        mContainerView.showPermissionRejectUiAction(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message)
    {
        mContainerView.showIdentityInvalidationUiAction(message);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction()
    {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction()
    {
        mContainerView.showUserNoExistUiAction();
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    @Override
    public boolean onBackPressed()
    {
        return false;
    }
}
