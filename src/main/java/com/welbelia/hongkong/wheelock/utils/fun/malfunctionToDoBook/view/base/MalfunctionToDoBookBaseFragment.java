/*
 * Base for the repair to-do pages: it links each fragment to its host activity and forwards every
 * user, login and authority callback to that host. onAttach picks up the host and its fragment
 * manager. onViewCreated gets the title bar and, for top-level pages only, renews the bar and
 * registers the page as current before the superclass runs. Subclasses call startPage to open
 * another page through the host without using its result.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;
import rx.functions.Action1;

/**
 * 执修待办页面的基类：宿主 Activity 须实现 MalfunctionToDoBookContainerView；用户与登录交给宿主。
 * 作为子页面（有 getParentFragment）时不改标题栏，也不登记为当前页面
 */
public abstract class MalfunctionToDoBookBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface> {

    /**
     * Set in onAttach only when the host implements the container interface, otherwise it stays
     * null; the later methods all use it.
     */
    protected MalfunctionToDoBookContainerView mContainerView;
    protected MalfunctionToDoBookTitleBarView mToolBarManager;  // 可能为 null

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MalfunctionToDoBookContainerView) {
            mContainerView = (MalfunctionToDoBookContainerView) activity;
            // Keeps the host's support fragment manager in the inherited field; the cast needs the
            // host to also be a FragmentActivity.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read again on each view creation, because the host may return null for the bar.
        mToolBarManager = mContainerView.getMalfunctionToDoBookToolBarView();
        if (getParentFragment() == null) {
            if (mToolBarManager != null) {
                // Renewed before subclasses set their titles, since their onViewCreated calls this
                // method first.
                mToolBarManager.renew();
            }
            mContainerView.setCurrentFragment(this);
        }
        // The superclass runs last, after the page has been registered with the host.
        super.onViewCreated(view, savedInstanceState);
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

    /**
     * 打开另一页（宿主的 show*Page）：它的结果不用，出错只记录
     */
    protected void startPage(Observable<?> pageResult) {
        // Results are ignored and errors only print a stack trace, so nothing reaches the caller.
        pageResult.subscribe(new Action1<Object>() {
            @Override
            public void call(Object result) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}
