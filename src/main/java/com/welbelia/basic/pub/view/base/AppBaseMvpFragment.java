/*
 * Base fragment that forwards every user-authority and page-launch call to its host activity,
 * which must extend AppBaseActivity. onAttach casts and caches the host. onViewCreated creates and
 * attaches an AppPageStarterPresenter, and onDestroyView detaches it, so that presenter is set up
 * only from the first view creation onward. The default createPresenter returns null, so
 * subclasses that need an MVP presenter override it.
 */
package com.welbelia.basic.pub.view.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * V and P are passed straight to CaBaseMvpFragment; the three view interfaces are implemented only
 * to relay each call to the host activity.
 */
public abstract class AppBaseMvpFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P> implements HkBadAuthorityHandlerView,UserBadAuthorityView<UserInterface>, AppPageStarterView {

    /**
     * Assigned in onAttach; every delegating method below dereferences it, so none of them may run
     * before the fragment is attached.
     */
    private AppBaseActivity mContainerActivity;

    /**
     * Null until onViewCreated runs; after onDestroyView it still refers to the detached instance.
     */
    protected AppPageStarterPresenter mAppPageStarterPresenter;//跳转


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host is not an AppBaseActivity, the cast throws and is rethrown as a
            // ClassCastException naming the required base class, so a wrong host fails at attach
            // time rather than on the first forwarded call.
            mContainerActivity = (AppBaseActivity) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.getClass().getName()
                    +"必须继承自com.cardapp.hongkong.wheelock.theIcon.pub.view.base.AppBaseActivity");
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is created on every view creation; the previous one was detached in the
        // matching onDestroyView.
        mAppPageStarterPresenter=new AppPageStarterPresenter();
        mAppPageStarterPresenter.attachView(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the attach in onViewCreated, so a recreated view never leaves two presenters
        // attached to this fragment.
        mAppPageStarterPresenter.detachView(false);
    }

    @Override
    public P createPresenter() {
        // Returning null means no presenter is supplied unless a subclass overrides this.
        return null;
    }

    /**
     * Returns null if called before onViewCreated.
     */
    public AppPageStarterPresenter getAppPageStarterPresenter() {
        return mAppPageStarterPresenter;
    }

    /**
     * 由容器Activity提供当前用户
     */
    @Override
    public UserBean getUser_2() throws UserNotLoginException {
        // Any UserNotLoginException thrown by the host propagates unchanged to the caller.
        return mContainerActivity.getUser_3();
    }
    @Override
    public void showUserNoExistUiAction() {
        mContainerActivity.showUserNoExistUiAction();
    }

    /**
     * 身份失效
     */
    @Override
    public void showIdentityInvalidationUi(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUi(identityInvalidationMessage);
    }

    /**
     * 权限被拒绝
     */
    @Override
    public void showPermissionRejectUi(String rejectMessage) {
        mContainerActivity.showPermissionRejectUi(rejectMessage);
    }

    /**
     * 被踢出
     */
    @Override
    public void showKickOutUi(String kickOutMessage) {
        mContainerActivity.showKickOutUi(kickOutMessage);
    }

    /**
     * 用户需要登录
     */
    @Override
    public void showUserLoginUi() {
        mContainerActivity.showUserLoginUi();
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerActivity.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerActivity.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Returns the host's observable as is, so subscribers receive whatever user the host
        // emits.
        return mContainerActivity.showUserLoginUiAction();
    }

    @Override
    public void showPermissionRejectUiAction(String rejectMessage) {
        mContainerActivity.showPermissionRejectUiAction(rejectMessage);
    }

    @Override
    public void startWebPage(Uri uri) {
        // Like the start methods that follow, this passes the URI to the same-named host method
        // without changing it.
        mContainerActivity.startWebPage(uri);
    }

    @Override
    public void startAppModule1_0Common(Uri uri) {
        mContainerActivity.startAppModule1_0Common(uri);
    }

    @Override
    public void startAppModule1_1HongkongCommon(Uri uri) {
        mContainerActivity.startAppModule1_1HongkongCommon(uri);
    }

    @Override
    public void startAppModule1_2MainlandCommon(Uri uri) {
        mContainerActivity.startAppModule1_2MainlandCommon(uri);
    }

    @Override
    public void startAppModule2_1GoShopEcommerce(Uri uri) {
        mContainerActivity.startAppModule2_1GoShopEcommerce(uri);
    }

    @Override
    public void startAppModule2_2hkOldMerchant(Uri uri) {
        mContainerActivity.startAppModule2_2hkOldMerchant(uri);
    }

    @Override
    public void startAppModule2_3ClubBooking(Uri uri) {
        mContainerActivity.startAppModule2_3ClubBooking(uri);
    }

    @Override
    public void startAppModule2_4Announce(Uri uri) {
        mContainerActivity.startAppModule2_4Announce(uri);
    }

    @Override
    public void startAppModule2_5UniversalAnnounce(Uri uri) {
        mContainerActivity.startAppModule2_5UniversalAnnounce(uri);
    }

    @Override
    public void startAppModule2_6EasyLife(Uri uri) {
        mContainerActivity.startAppModule2_6EasyLife(uri);
    }

    @Override
    public void startAppModule2_7PatrolTask(Uri uri) {
        mContainerActivity.startAppModule2_7PatrolTask(uri);

    }

    @Override
    public void startAppModule2_8EasyActivity(Uri uri) {
        mContainerActivity.startAppModule2_8EasyActivity(uri);
    }

    @Override
    public void startAppModule2_9EasyMeeting(Uri uri) {
        mContainerActivity.startAppModule2_9EasyMeeting(uri);
    }

    @Override
    public boolean startAppModule3_projectCustom(Uri uri) {
        // The only launcher with a result; the host's boolean is returned unchanged.
        return mContainerActivity.startAppModule3_projectCustom(uri);
    }

}
