/*
 * Abstract base for course-user fragments that show login, kick-out and permission UI through
 * their hosting activity. onAttach demands a CourseUserContainerView activity and stores it.
 * onViewCreated renews the container's title bar and marks this fragment as current. The authority
 * methods forward to that container, so a subclass needs no UI of its own for them, but must not
 * call them before attachment.
 */
package com.welbelia.fun.interestclass.courseuser.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserBaseView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserContainerView;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserTitleBarView;

import rx.Observable;

public abstract class CourseUserBaseViewFragment extends
        CaBaseViewFragment implements CourseUserBaseView, UserBadAuthorityView<UserInterface> {
    /**
     * Set once in onAttach; every delegating method below reads it, so it is null until the
     * fragment is attached.
     */
    protected CourseUserContainerView mContainerView;
    /**
     * May stay null if the container offers no title bar; subclasses should check it before use.
     */
    protected CourseUserTitleBarView mToolBarManager;

    public CourseUserBaseViewFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the interface is tested. The getSupportFragmentManager call then needs a
        // FragmentActivity and fails with ClassCastException otherwise.
        if (activity instanceof CourseUserContainerView) {
            this.mContainerView = (CourseUserContainerView) activity;
            this.mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现CourseUserContainerView接口");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs before super.onViewCreated, so a subclass that calls super first already has the
        // title bar when it builds its views.
        this.mToolBarManager = this.mContainerView.getCourseUserToolBarView();
        if (this.mToolBarManager != null)
            this.mToolBarManager.renew();
        // Registers this fragment with the container each time a view is created, so the container
        // tracks whichever fragment built its view last.
        this.mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false unless a subclass overrides it.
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
        // Forwards to the container; UserNotLoginException from the container propagates
        // unchanged.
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
}
