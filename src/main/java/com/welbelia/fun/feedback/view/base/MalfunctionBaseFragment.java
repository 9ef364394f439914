/*
 * Base class for every feedback page fragment. On attach it requires a host activity implementing
 * MalfunctionContainerView and throws otherwise. Each time its view is created, it registers
 * itself as the host's current fragment and renews the host's title bar. The login and authority
 * actions of UserBadAuthorityView are forwarded to the host, so presenters on every page share one
 * login flow.
 */
package com.welbelia.fun.feedback.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.view.inter.MalfunctionContainerView;
import com.welbelia.fun.feedback.view.inter.MalfunctionTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 意见反馈页面基类：宿主须是实现 MalfunctionContainerView 的 FragmentActivity，用户相关的视图动作都交给宿主
 */
public abstract class MalfunctionBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface> {

    /** 宿主Activity */
    protected MalfunctionContainerView mContainerView;
    /** 宿主的标题栏 */
    protected MalfunctionTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that passes this check is also cast to FragmentActivity to fill the inherited
        // mFragmentManager with its support fragment manager.
        if (activity instanceof MalfunctionContainerView) {
            mContainerView = (MalfunctionContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            // Throwing here surfaces a wrong host at attach time instead of as a null container
            // later.
            throw new RuntimeException(MalfunctionContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 每次建立视图都登记为当前页面，并重置宿主的标题栏
        mContainerView.setCurrentFragment(this);
        // The title bar may be null, so pages should check getToolBarManager before using it.
        mToolBarManager = mContainerView.getMalfunctionToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // Registration and the title-bar reset happen before the base class's own onViewCreated
        // runs.
        super.onViewCreated(view, savedInstanceState);
    }

    public MalfunctionContainerView getContainerView() {
        return mContainerView;
    }

    public MalfunctionTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Delegates to the host, which throws UserNotLoginException when no user is available.
        return mContainerView.getUser_2();
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Presenters build their requests on this observable, so a request starts only after the
        // host emits a user.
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
     * @return true：已处理返回键
     */
    @Override
    public boolean onBackPressed() {
        // The default returns false, leaving the back key to the host; pages override this to
        // consume it.
        return false;
    }
}
