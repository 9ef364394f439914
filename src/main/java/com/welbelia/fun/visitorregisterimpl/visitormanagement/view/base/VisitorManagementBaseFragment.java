/*
 * Base fragment for visitor management screens that must be hosted by an activity implementing
 * VisitorManagementContainerView. On attach it keeps that activity as the container and takes its
 * support fragment manager; when the view is created it fetches and renews the container's title
 * bar and registers itself as the container's current fragment. Every user, authority and
 * date/time picker call is forwarded unchanged to the container, so presenters can treat the
 * fragment as the full view. The two public string constants are key names only; nothing in this
 * class reads or writes them.
 */
package com.welbelia.fun.visitorregisterimpl.visitormanagement.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementBaseView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementContainerView;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class VisitorManagementBaseFragment extends CaBaseViewFragment implements VisitorManagementBaseView,
        UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    public static final String ARG_VisitorManagementId = "ARG_VisitorManagementId";
    public static final String ARG_VisitorManagementBean = "ARG_VisitorManagementBean";

    /**
     * Assigned in onAttach and null before it, so the forwarding methods below need the fragment
     * attached.
     */
    protected VisitorManagementContainerView mContainerView;
    /**
     * Only onViewCreated assigns it, and it may stay null when the container supplies no title
     * bar.
     */
    protected VisitorManagementTitleBarView mToolBarManager;

    /**
     * A host that does not implement the container interface fails at once with a RuntimeException
     * whose message says the activity must extend FragmentActivity and implement
     * VisitorManagementContainerView.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (!(context instanceof VisitorManagementContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现VisitorManagementContainerView接口");
        } else {
            mContainerView = (VisitorManagementContainerView) context;
            // The host must also be a FragmentActivity, otherwise this cast throws
            // ClassCastException.
            mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These steps run before the superclass call, so the title bar is renewed and this
        // fragment is the container's current one by the time super.onViewCreated runs.
        mToolBarManager = mContainerView.getVisitorManagementToolBarView();
        if (mToolBarManager != null) mToolBarManager.renew();
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Defers to the parent's back handling, unlike the abstract view fragment, which always
        // returns false.
        return super.onBackPressed();
    }

    public VisitorManagementContainerView getContainerView() {
        return mContainerView;
    }

    public VisitorManagementTitleBarView getToolBarManager() {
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

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime minDate, DateTime maxDate, DateTime selectedDate) {
        return mContainerView.showDatePickerUiAction(minDate,maxDate,selectedDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime minDate, DateTime maxDate, DateTime selectedDate) {
        return mContainerView.showTimePickerUiAction(minDate,maxDate,selectedDate);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime minDate, DateTime maxDate, DateTime selectedDate) {
        return mContainerView.showDateTimePickerUiAction(minDate,maxDate,selectedDate);
    }


}
