package com.welbelia.fun.inboxMsg.view.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgContainerView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 站内信页面基类：宿主须是实现 InboxMsgContainerView 的 FragmentActivity，用户相关的视图动作与打开 App 页面都交给宿主
 */
public abstract class InboxMsgBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface>, AppPageStarterView {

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

    @Override
    public void startAppModule1_0Common(Uri uri) {
        mContainerView.startAppModule1_0Common(uri);
    }

    @Override
    public void startAppModule1_1HongkongCommon(Uri uri) {
        mContainerView.startAppModule1_1HongkongCommon(uri);
    }

    @Override
    public void startAppModule1_2MainlandCommon(Uri uri) {
        mContainerView.startAppModule1_2MainlandCommon(uri);
    }

    @Override
    public void startAppModule2_1GoShopEcommerce(Uri uri) {
        mContainerView.startAppModule2_1GoShopEcommerce(uri);
    }

    @Override
    public void startAppModule2_2hkOldMerchant(Uri uri) {
        mContainerView.startAppModule2_2hkOldMerchant(uri);
    }

    @Override
    public void startAppModule2_3ClubBooking(Uri uri) {
        mContainerView.startAppModule2_3ClubBooking(uri);
    }

    @Override
    public void startAppModule2_4Announce(Uri uri) {
        mContainerView.startAppModule2_4Announce(uri);
    }

    @Override
    public void startAppModule2_5UniversalAnnounce(Uri uri) {
        mContainerView.startAppModule2_5UniversalAnnounce(uri);
    }

    @Override
    public void startAppModule2_6EasyLife(Uri uri) {
        mContainerView.startAppModule2_6EasyLife(uri);
    }

    @Override
    public void startAppModule2_7PatrolTask(Uri uri) {
        mContainerView.startAppModule2_7PatrolTask(uri);
    }

    @Override
    public void startAppModule2_8EasyActivity(Uri uri) {
        mContainerView.startAppModule2_8EasyActivity(uri);
    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri uri) {
        mContainerView.startAppModule2_9EasyMeeting(uri);
    }

    @Override
    public boolean startAppModule3_projectCustom(Uri uri) {
        return mContainerView.startAppModule3_projectCustom(uri);
    }

    @Override
    public void startWebPage(Uri uri) {
        mContainerView.startWebPage(uri);
    }

    /**
     * @return true：已处理返回键
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
