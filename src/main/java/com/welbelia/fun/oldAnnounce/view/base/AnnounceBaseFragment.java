/*
 * Base for the announcement page fragments, whose host must be a FragmentActivity that implements
 * AnnounceContainerView. onAttach keeps that activity as the container. onViewCreated then fetches
 * and renews its title bar view and registers the fragment as current, so the host forwards back
 * presses and activity results to it. Tracking and the user login and authority callbacks are
 * passed straight to the container.
 */
package com.welbelia.fun.oldAnnounce.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.fun.oldAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public abstract class AnnounceBaseFragment<V extends BaseView, P extends BasePresenter<V>>
    extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView, UserBadAuthorityView<UserInterface> {

    protected AnnounceContainerView mContainerView;
    protected AnnounceTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast on attach; the FragmentActivity cast below still throws ClassCastException if
        // the host is not one.
        if (!(activity instanceof AnnounceContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现AnnounceContainerView接口");
        }

        mContainerView = (AnnounceContainerView) activity;
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Renewing before super.onViewCreated clears the share and save buttons left by the
        // previous page, so settings a page applies afterwards are kept.
        mToolBarManager = mContainerView.getAnnounceToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }

        // Makes this fragment the target of the host's back-press and activity-result forwarding.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Returning false lets the host close the page; a subclass returns true to consume back
     * itself.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public AnnounceContainerView getContainerView() {
        return mContainerView;
    }

    public AnnounceTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {
        mContainerView.sendTracker(category, action, label, value);
    }

    //UserBadAuthorityView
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

    public void showUserOffLineView(String offLineType) {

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
