/*
 * Abstract base for search pages with the same attach and view-creation flow as
 * SearchBaseFragment: the host must implement SearchContainerView, its support FragmentManager is
 * captured, and on view creation the toolbar is fetched and the fragment registered as current.
 * Unlike SearchBaseFragment it renews the toolbar whether or not it is nested in a parent
 * fragment, and it forwards only the user-authority calls, not date/time pickers.
 */
package com.welbelia.MerchantModule.search.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.MerchantModule.search.view.inter.SearchBaseView;
import com.welbelia.MerchantModule.search.view.inter.SearchContainerView;
import com.welbelia.MerchantModule.search.view.inter.SearchTitleBarView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import rx.Observable;

public abstract class SearchBaseViewFragment extends CaBaseViewFragment implements SearchBaseView , UserBadAuthorityView<UserInterface> {

    /**
     * Assigned in onAttach; the forwarding methods below depend on it being set.
     */
    protected SearchContainerView    mContainerView;
    protected SearchTitleBarView     mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the interface is tested; the later FragmentActivity cast throws ClassCastException
        // for a host that is not a FragmentActivity.
        if (!(activity instanceof SearchContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现SearchContainerView接口");
        }

        mContainerView = (SearchContainerView) activity;
        // Fills the inherited mFragmentManager with the activity's support manager.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mToolBarManager = mContainerView.getSearchToolBarView();
        if (mToolBarManager != null) {

            // Renewed even for child fragments, so a nested page here resets the shared toolbar,
            // unlike SearchBaseFragment.
            mToolBarManager.renew();
        }

        // Registered before super.onViewCreated so the container already knows the current
        // fragment during base setup.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {//当返回按钮被按下的时候
        // False reports the back press as not handled.
        return false;
    }


    public SearchContainerView getContainerView() {
        return mContainerView;
    }

    public SearchTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // UserNotLoginException from the container propagates to the caller.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String s) {
        mContainerView.showKickOutUiAction(s);
    }

    @Override
    public void showPermissionRejectUiAction(String s) {
        mContainerView.showPermissionRejectUiAction(s);
    }

    @Override
    public void showIdentityInvalidationUiAction(String s) {
        mContainerView.showIdentityInvalidationUiAction(s);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // The container's Observable is returned unchanged; the login result is delivered through
        // it.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

}
