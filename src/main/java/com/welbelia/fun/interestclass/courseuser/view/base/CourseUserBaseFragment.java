/*
 * Lets course-user fragments run their user-authority and date/time picker UI through their
 * hosting activity. onAttach requires the activity to be a CourseUserContainerView and keeps it in
 * mContainerView. onViewCreated then fetches the container's title bar, renews it and registers
 * this fragment as the container's current fragment. Every CourseUserBaseView,
 * UserBadAuthorityView and DateTimePickerView1 method here is forwarded to that container. The
 * container must therefore be attached before any of these methods is called.
 */
package com.welbelia.fun.interestclass.courseuser.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserBaseView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserContainerView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class CourseUserBaseFragment extends
        CaBaseViewFragment implements CourseUserBaseView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView1 {
    /**
     * Bundle key for the course user id. CourseUserDetailFragment.Builder writes it into the
     * arguments and getCourseUserId reads it back.
     */
    public static final String ARG_CourseUserId = "ARG_CourseUserId";
    protected CourseUserContainerView mContainerView;
    protected CourseUserTitleBarView mToolBarManager;

    public CourseUserBaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check only tests for CourseUserContainerView. The cast to FragmentActivity on the
        // next line throws ClassCastException if the activity implements the interface without
        // being a FragmentActivity.
        if (activity instanceof CourseUserContainerView) {
            this.mContainerView = (CourseUserContainerView) activity;
            this.mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现CourseUserContainerView接口");
        }
    }

    /**
     * The title bar is fetched and renewed before super, so subclasses that call super first can
     * use getToolBarManager. The container may return no title bar, which is why renew is guarded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.mToolBarManager = this.mContainerView.getCourseUserToolBarView();
        if (this.mToolBarManager != null)
            this.mToolBarManager.renew();
        this.mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Always returns false here; subclasses override it to report their own back handling.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    public CourseUserContainerView getContainerView() {
        return mContainerView;
    }

    public CourseUserTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    //*****************  CourseUserBaseView implement **************************
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // mContainerView is assigned in onAttach, so this and every forwarding method below hit a
        // null container if called before the fragment is attached. UserNotLoginException comes
        // from the container.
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
    public Observable<DateTime> showDatePickerUiAction(DateTime initDate, DateTime minDate, DateTime maxDate) {
        // Passes the initial value and the allowed range straight to the container. Each picker's
        // chosen DateTime arrives through the returned Observable.
        return mContainerView.showDatePickerUiAction(initDate, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime initTime, DateTime minTime, DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(initTime, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime initDateTime, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(initDateTime, minDateTime, maxDateTime);
    }
}
