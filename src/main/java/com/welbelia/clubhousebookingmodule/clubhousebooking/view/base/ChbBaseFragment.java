/*
 * Base class for the club house booking fragments, which need a host activity that implements
 * ChbContainerView. onAttach captures that activity as the container along with its support
 * fragment manager. onCreateView and onViewCreated then take the title bar from the container, and
 * onViewCreated also registers the fragment as the container's current one. Kick-out, permission
 * rejection and identity invalidation are forwarded to the container's matching Action methods,
 * while this class's own Action methods are empty.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.FragmentActivity;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;
import rx.functions.Action1;

public abstract class ChbBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements GoogleAnalyticsView, HkBadAuthorityHandlerView, UserBadAuthorityView<UserInterface> {
    protected ChbContainerView mContainerView;
    protected ChbTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a ChbContainerView host is captured; any other activity leaves mContainerView null,
        // and onCreateView would then throw a NullPointerException.
        if (activity instanceof ChbContainerView) {
            mContainerView = (ChbContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }

    }

    public ChbContainerView getContainerView() {
        return mContainerView;
    }

    public ChbTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fragment marks itself current before the superclass runs its view setup.
        mToolBarManager = mContainerView.getChbToolBarView();
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on mContainerView set in onAttach; the title bar is read here and again in
        // onViewCreated.
        mToolBarManager = mContainerView.getChbToolBarView();
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * Returns false, so this fragment does not consume the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void sendTracker(String category, String action, String label, int value) {

    }

    /**
     * Delegated to the host container, which owns the kick-out UI.
     */
    @Override
    public void showKickOutUi(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    /**
     * Empty here because the container performs the kick-out action.
     */
    @Override
    public void showKickOutUiAction(String kickOutMessage) {

    }// do nothing.

    @Override
    public void showPermissionRejectUi(String msg) {
        mContainerView.showPermissionRejectUiAction(msg);
    }

    @Override
    public void showIdentityInvalidationUi(final String err) {
        mContainerView.showIdentityInvalidationUiAction(err);
    }

    @Override
    public void showIdentityInvalidationUiAction(String err) {

    }

    @Override
    public void showPermissionRejectUiAction(String msg) {

    }

    @Override
    public void showUserNoExistUiAction() {

    }

    public void showUserOffLineView(final String statusTextAndAction) {

    }

    @Override
    public void showUserLoginUi() {
        // The container's login flow is subscribed to only for its side effects: the emitted user
        // is ignored and errors are only printed.
        mContainerView.showUserLoginUiAction()
                .subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface user) {
                        //do nothing
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Emits the module's current user at once, without showing any login UI.
        return Observable.just(ClubHouseMvpModule.getInstance().getUser());
    }


    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Returns null rather than throwing UserNotLoginException.
        return null;// not support this function.
    }
}
