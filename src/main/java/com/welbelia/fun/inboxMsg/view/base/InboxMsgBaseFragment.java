package com.welbelia.fun.inboxMsg.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgContainerView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 站内信页面基类：宿主须是实现 InboxMsgContainerView 的 FragmentActivity，用户相关的视图动作都交给宿主
 */
public abstract class InboxMsgBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface> {

    /** 宿主Activity */
    protected InboxMsgContainerView mContainerView;
    /** 宿主的标题栏 */
    protected InboxMsgTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof InboxMsgContainerView) {
            mContainerView = (InboxMsgContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException(InboxMsgContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 每次建立视图都重置宿主的标题栏，并登记为当前页面
        mToolBarManager = mContainerView.getInboxMsgToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * warning this method may return null when Fragment is not attach
     */
    public InboxMsgContainerView getContainerView() {
        return mContainerView;
    }

    /**
     * warning this method may return null when Fragment is not attach
     */
    public InboxMsgTitleBarView getToolBarManager() {
        return mToolBarManager;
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
     * @return true：已处理返回键
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
