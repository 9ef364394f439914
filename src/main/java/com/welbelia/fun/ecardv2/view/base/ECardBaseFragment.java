/*
 * Base class for resident card pages hosted by an e-card container. It binds to the host in
 * onAttach, then in onViewCreated wraps the host's title bar in the ecardv2 ECardTitleBarView
 * interface and registers itself as the host's current page. Every login and authority call is
 * forwarded to the host, so presenters can use the page as their UserBadAuthorityView.
 */
package com.welbelia.fun.ecardv2.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import android.support.v7.widget.Toolbar;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.ecard.view.inter.ECardBaseView;
import com.welbelia.fun.ecard.view.inter.ECardContainerView;
import com.welbelia.fun.ecardv2.view.inter.ECardTitleBarView;

import rx.Observable;

/**
 * 住户卡页面的基类：放在电子卡容器（{@link ECardContainerView}）中，标题栏为容器的标题栏
 */
public class ECardBaseFragment extends CaBaseViewFragment implements ECardBaseView, UserBadAuthorityView<UserInterface> {

    /**
     * Set in onAttach; the host that every user and navigation call is forwarded to.
     */
    private ECardContainerView mContainerView;
    /**
     * Stays null when the host returns no title bar.
     */
    private ECardTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at once if the host does not implement the container interface; a host that is not
        // a FragmentActivity fails at the cast below with a ClassCastException.
        if (!(activity instanceof ECardContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现ECardContainerView接口");
        }
        mContainerView = (ECardContainerView) activity;
        // Stores the host's support FragmentManager in the inherited field.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final com.welbelia.fun.ecard.view.inter.ECardTitleBarView titleBar = mContainerView.getECardToolBarView();
        if (titleBar != null) {
            // Calls renew on the shared title bar each time a page's view is created.
            titleBar.renew();
            // Adapter that forwards each call to the host's title bar and returns itself so
            // setters can be chained; showECard and clickECard map to showECardInfo and
            // clickECardInfo.
            mToolBarManager = new ECardTitleBarView() {
                @Override
                public Toolbar getToolbar() {
                    return (Toolbar) titleBar.getToolbar();
                }

                @Override
                public ECardTitleBarView setTitle(int titleResId) {
                    titleBar.setTitle(titleResId);
                    return this;
                }

                @Override
                public ECardTitleBarView showECard(boolean visible) {
                    titleBar.showECardInfo(visible);
                    return this;
                }

                @Override
                public ECardTitleBarView clickECard(View.OnClickListener listener) {
                    titleBar.clickECardInfo(listener);
                    return this;
                }
            };
        }
        // Registers this page as the one the host passes back presses and results to.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    public ECardContainerView getContainerView() {
        return mContainerView;
    }

    public ECardTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so the host carries out its default back navigation; a subclass overrides
        // this to keep the press for itself.
        return false;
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
