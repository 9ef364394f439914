/*
 * Abstract base fragment that binds to its HttpContainerView host and forwards user-authority
 * requests to it, like HttpBaseFragment but without the date/time picker methods. onAttach checks
 * and stores the host, and onViewCreated fetches and resets the title bar and registers this
 * fragment as current before calling the superclass. Unlike HttpBaseFragment, it resets the title
 * bar even when nested in a parent fragment.
 */
package com.quaneza.acxvirtualcard.http.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quaneza.acxvirtualcard.http.view.inter.HttpBaseView;
import com.quaneza.acxvirtualcard.http.view.inter.HttpContainerView;
import com.quaneza.acxvirtualcard.http.view.inter.HttpTitleBarView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import rx.Observable;

/**
 * Fragment基类
 */
public abstract class HttpBaseViewFragment extends CaBaseViewFragment
        implements HttpBaseView,
        UserBadAuthorityView<UserInterface> {

    protected HttpContainerView mContainerView;

    protected HttpTitleBarView mToolBarManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach with the container's message when the host activity does not implement
        // HttpContainerView.
        if (!(activity instanceof HttpContainerView)) {
            throw new RuntimeException(HttpContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        this.mContainerView = (HttpContainerView) activity;

        // 如果改变FragmentManager，请修改这里的代码
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mToolBarManager = mContainerView.getHttpToolBarView();

        // There is no parent-fragment check here, so a child fragment also renews the bar and
        // clears what its parent configured.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }


        // Registration happens on every view creation, so returning to this fragment makes it
        // current again.
        mContainerView.setCurrentFragment(HttpBaseViewFragment.this);

        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public HttpContainerView getContainerView() {
        return mContainerView;
    }

    public HttpTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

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

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }


    /**
     * Default is not handling the back press; override to return true to consume it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

}
