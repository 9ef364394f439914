/*
 * Base fragment that requires its host activity to implement LeaseRecordContainerView. It forwards
 * user lookup, login, authority failures and date/time pickers to that host. On attach it stores
 * the host and the host's support fragment manager. On view creation it resets the host's title
 * bar for top-level fragments and registers itself as the host's current fragment. Back presses
 * are not consumed by default.
 */
package com.welbelia.fun.lease.leaserecord.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordBaseView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordContainerView;
import com.welbelia.fun.lease.leaserecord.inter.LeaseRecordTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 租借记录页面的基类：宿主 Activity 须实现 LeaseRecordContainerView，登录、权限与日期选择都转给宿主
 */
public class LeaseRecordBaseFragment extends CaBaseViewFragment
        implements LeaseRecordBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    protected LeaseRecordContainerView mContainerView;
    protected LeaseRecordTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the container interface is checked. The cast below also needs a FragmentActivity,
        // or it throws ClassCastException.
        if (activity instanceof LeaseRecordContainerView) {
            mContainerView = (LeaseRecordContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            // A host without the interface fails at attach time, before any view is built.
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现LeaseRecordContainerView接口");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar is fetched on every view creation, and it may be null.
        mToolBarManager = mContainerView.getLeaseRecordToolBarView();
        // Only top-level fragments call renew, so a nested fragment leaves its parent's title bar
        // as configured.
        if (mToolBarManager != null && getParentFragment() == null) {
            mToolBarManager.renew();
        }
        // The host learns the current fragment before the superclass view setup runs.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    public LeaseRecordContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseRecordTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Forwards the host's UserNotLoginException unchanged when no user is logged in.
        return mContainerView.getUser_2();
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Presenters chain their requests on this observable, so login handling belongs entirely
        // to the host.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public void showKickOutUiAction(String msg) {
        mContainerView.showKickOutUiAction(msg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String msg) {
        mContainerView.showIdentityInvalidationUiAction(msg);
    }

    @Override
    public void showPermissionRejectUiAction(String msg) {
        mContainerView.showPermissionRejectUiAction(msg);
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime dateTime, DateTime min, DateTime max) {
        // The picker bounds are passed through unchanged; the host enforces them.
        return mContainerView.showDatePickerUiAction(dateTime, min, max);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime dateTime, DateTime min, DateTime max) {
        return mContainerView.showTimePickerUiAction(dateTime, min, max);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime, DateTime min, DateTime max) {
        return mContainerView.showDateTimePickerUiAction(dateTime, min, max);
    }

    /**
     * 默认不拦截返回键
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
