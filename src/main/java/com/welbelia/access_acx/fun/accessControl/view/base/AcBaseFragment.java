/*
 * Base fragment for access-control pages hosted by an activity that implements AcContainerView. On
 * attach it registers itself as the container's current fragment and takes the support fragment
 * manager. On view creation it fetches and renews the container's title bar. Subclasses add local
 * broadcast actions in setFilterAction; a receiver is registered only if at least one action was
 * added, passes each intent to setReceiverAction, and is unregistered in onDestroy. User lookup
 * and the bad-authority and prize-list UI actions are forwarded to the container, and the class
 * can also report whether fine location permission is held.
 */
package com.welbelia.access_acx.fun.accessControl.view.base;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accessControl.view.inter.AcContainerView;
import com.welbelia.access_acx.fun.accessControl.view.inter.AcPageView;
import com.welbelia.access_acx.fun.accessControl.view.inter.AcTitleBarView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

/**
 * 门禁v4.Fragment的超类
 */
public abstract class AcBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P> implements UserBadAuthorityView<UserInterface>, AcPageView {
    /**
     * Fetched from the container in onViewCreated, so it stays null before that and also when the
     * container returns no bar.
     */
    protected AcTitleBarView mToolBarManager;                                                                       /// toolbar
    /**
     * Set only in onAttach when the activity implements AcContainerView; onViewCreated and every
     * forwarding method dereference it without a null check, so the host must implement that
     * interface.
     */
    protected AcContainerView mContainerView;                                                                 /// activity

    /**
     * Cached on the first isLocationPermission call.
     */
    private PackageManager pm;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AcContainerView) {
            mContainerView = (AcContainerView) activity;
            // Tells the container which page is now showing.
            mContainerView.setCurrentFragment(this);
            // mFragmentManager comes from the superclass; this cast requires the host to be a
            // FragmentActivity.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    /**
     * Non-null only between registration in onCreate and onDestroy, and only when setFilterAction
     * added actions.
     */
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        // Runs during onCreate, before any view exists, so an override should only add actions and
        // not touch views.
        setFilterAction(filter);
        // When no action is added, no receiver is registered and mReceiver stays null, which is
        // what onDestroy checks.
        if (filter.countActions() > 0) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    setReceiverAction(intent.getAction(), intent);
                }
            };
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            // Unregisters before super.onDestroy, pairing with the onCreate registration; clearing
            // the field prevents a second unregister.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Adds the local broadcast actions this page receives; none by default.
     */
    protected void setFilterAction(IntentFilter filter) {
    }

    /**
     * Called for each received local broadcast of the actions added in setFilterAction.
     */
    protected void setReceiverAction(String action, Intent intent) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every new view renews the shared title bar, and this happens before super.onViewCreated
        // runs.
        mToolBarManager = mContainerView.getAcToolBarView();
        if(mToolBarManager != null){
            mToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * @return null until attached to an AcContainerView activity
     */
    public AcContainerView getContainerView() {
        return mContainerView;
    }

    /**
     * @return null until the view is created
     */
    public AcTitleBarView getToolBarManager() {
        return mToolBarManager;
    }



    ///   ** *********************************************************** *****
    ///   ** **** 权限操作
    ///   ** *********************************************************** *****
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Delegates to the container, which may throw UserNotLoginException when no user is logged
        // in.
        return mContainerView.getUser_2();
    }

    ///   ** ****************************************************************************************
    ///   **      activity
    ///   ** ****************************************************************************************
    @Override
    public void showKickOutUiAction(String throwable) {
        // This and the following UI actions are passed unchanged to the host activity.
        mContainerView.showKickOutUiAction(throwable);
    }

    @Override
    public void showPermissionRejectUiAction(String throwable) {
        mContainerView.showPermissionRejectUiAction(throwable);
    }

    @Override
    public void showIdentityInvalidationUiAction(String throwable) {
         mContainerView.showIdentityInvalidationUiAction(throwable);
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
     * Does nothing by default; a subclass may override it.
     */
    public void showUserOffLineView(String error) {

    }

    /**
     * Show prize list page.
     *
     * @see AcContainerView
     * @param context context
     */
    @Override
    public void showPrizeRecordList(Context context) {
        mContainerView.showPrizeRecordList(context);
    }



    ///   ** ****************************************************************************************
    ///   **       location permission request
    ///   ** ****************************************************************************************
    public boolean isLocationPermission() {
        // Uses getContext, so this must be called only while the fragment is attached.
        if (pm == null) {
            pm = getContext().getPackageManager();
        }
        // Checks the package's grant of ACCESS_FINE_LOCATION through the PackageManager.
        boolean permission = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
        // Below API 23 permissions are granted at install, so the result is forced true. For
        // example, on API 22 with a failed check, false || true gives true; on API 23 or higher it
        // is just the check result.
        return permission || (Build.VERSION.SDK_INT < 23);
    }

    public Observable<Boolean> isLocationPermissionObservable() {
        // The check runs when this method is called, not on subscription, because Observable.just
        // receives an already computed value.
        return Observable.just(isLocationPermission());
    }



    @Override
    public boolean onBackPressed() {
        // Defaults to false; a page that handles back itself overrides this.
        return false;
    }

}
