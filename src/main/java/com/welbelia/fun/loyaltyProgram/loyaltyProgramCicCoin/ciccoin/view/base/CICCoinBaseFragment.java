/*
 * Base fragment for CIC coin pages. It gets its login and authority behaviour from the host
 * Activity: onAttach checks that the Activity implements UserBadAuthorityView and keeps it. Every
 * UserBadAuthorityView method then forwards to that Activity. getToolBarManager sets titles on the
 * Activity itself.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.ciccoin.view.base;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import rx.Observable;

/**
 * CIC 积分页面的基类：宿主 Activity 须实现 {@link UserBadAuthorityView}（如 AppBaseActivity），标题即 Activity 的标题
 */
public class CICCoinBaseFragment extends CaBaseViewFragment implements UserBadAuthorityView<UserInterface> {

    /**
     * 页面的标题栏
     */
    public interface TitleBar {
        TitleBar setTitle(String title);
    }

    /**
     * Set in onAttach. Any delegating method called before attachment throws a
     * NullPointerException.
     */
    private UserBadAuthorityView<UserInterface> mContainerView;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails fast on attach if the host cannot handle login and authority actions.
        if (!(activity instanceof UserBadAuthorityView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现UserBadAuthorityView接口");
        }
        mContainerView = (UserBadAuthorityView<UserInterface>) activity;
        // The cast throws ClassCastException if the host is not a FragmentActivity, even when it
        // passes the check above.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    /**
     * Returns a new wrapper on each call. setTitle does nothing while the fragment has no
     * Activity, and it returns the wrapper so calls can be chained.
     */
    public TitleBar getToolBarManager() {
        return new TitleBar() {
            @Override
            public TitleBar setTitle(String title) {
                if (getActivity() != null) {
                    getActivity().setTitle(title);
                }
                return this;
            }
        };
    }

    /**
     * Each UserBadAuthorityView method forwards to the host Activity and adds no logic of its own.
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
