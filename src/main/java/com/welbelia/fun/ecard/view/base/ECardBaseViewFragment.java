/*
 * Abstract counterpart of the e-card base fragment, without the date/time picker methods. It
 * attaches to a host implementing ECardContainerView and keeps that host and its support fragment
 * manager. When its view is created, it resets the shared title bar and registers itself as the
 * current fragment. Every user-authority callback is forwarded to the host, so these calls depend
 * on onAttach having stored the container; being abstract, the class is used only through
 * subclasses.
 */
package com.welbelia.fun.ecard.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.ecard.view.inter.ECardBaseView;
import com.welbelia.fun.ecard.view.inter.ECardContainerView;
import com.welbelia.fun.ecard.view.inter.ECardTitleBarView;

import rx.Observable;

public abstract class ECardBaseViewFragment extends CaBaseViewFragment implements ECardBaseView,
        UserBadAuthorityView<UserInterface> {

    protected ECardContainerView mContainerView;
    protected ECardTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails with a RuntimeException if the host lacks ECardContainerView. The FragmentActivity
        // cast below throws ClassCastException for a host of any other type.
        if (!(activity instanceof ECardContainerView))
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现ECardContainerView接口");
        mContainerView = (ECardContainerView) activity;
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The host may have no title bar, so the null check guards renew. The reset runs before
        // super, so setup done by subclasses after calling super is not undone.
        mToolBarManager = mContainerView.getECardToolBarView();
        if (mToolBarManager != null)//某些fmg可能不存在toolBar，所以要判空
            mToolBarManager.renew();
        // The fragment whose view was created most recently is the one registered as current.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public ECardContainerView getContainerView() {
        return mContainerView;
    }

    public ECardTitleBarView getToolBarManager() {
        return mToolBarManager;
    }


    /**
     * implements UserBadAuthorityView
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String errorMsg) {
        mContainerView.showKickOutUiAction(errorMsg);
    }

    @Override
    public void showPermissionRejectUiAction(String errorMsg) {
        mContainerView.showPermissionRejectUiAction(errorMsg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String errorMsg) {
        mContainerView.showIdentityInvalidationUiAction(errorMsg);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }


    /**
     * Always false in this base; subclasses override it to return something else.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


}
