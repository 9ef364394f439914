/*
 * Base fragment for lease product pages that binds itself to its host activity and forwards
 * user-authority and date/time picker requests to it. onAttach checks that the activity implements
 * LeaseProductContainerView, keeps it as mContainerView and takes the activity's support fragment
 * manager. onViewCreated then fetches and renews the container's title bar and registers this
 * fragment as the container's current one. Every forwarding method reads mContainerView, so none
 * of them may run before onAttach.
 */
package com.welbelia.fun.lease.leaseproduct.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductBaseView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductContainerView;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class LeaseProductBaseFragment extends CaBaseViewFragment implements LeaseProductBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    public static final String ARG_LeaseProductId = "ARG_LeaseProductId";

    protected LeaseProductContainerView mContainerView;
    protected LeaseProductTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must meet two conditions, but only the interface is checked here. The cast to
        // FragmentActivity below throws ClassCastException if the activity implements the
        // interface without being a FragmentActivity.
        if (!(activity instanceof LeaseProductContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现LeaseProductContainerView接口");
        }
        mContainerView = (LeaseProductContainerView) activity;
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These steps run before super.onViewCreated. A subclass that calls super first therefore
        // already has mToolBarManager set, and is already the container's current fragment, when
        // its own setup runs.
        mToolBarManager = mContainerView.getLeaseProductToolBarView();
        // When the container supplies no title bar, nothing is renewed and getToolBarManager
        // returns null.
        if (mToolBarManager != null) {mToolBarManager.renew();}
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public LeaseProductContainerView getContainerView() {
        return mContainerView;
    }

    public LeaseProductTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String errorMsg) {
        mContainerView.showKickOutUiAction(errorMsg);
    }

    @Override
    public void showPermissionRejectUiAction(String errorMsg) {
        mContainerView.showPermissionRejectUiAction(errorMsg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String errorMsg) {
        mContainerView.showIdentityInvalidationUiAction(errorMsg);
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
    public Observable<DateTime> showDatePickerUiAction(DateTime currentDateTime, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDatePickerUiAction(currentDateTime, minDateTime, maxDateTime);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime currentDateTime, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showTimePickerUiAction(currentDateTime, minDateTime, maxDateTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime currentDateTime, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(currentDateTime, minDateTime, maxDateTime);
    }
}
