/*
 * Abstract base for course-class fragments hosted by an activity that implements
 * CourseClassContainerView. It captures that activity on attach and passes user, login, permission
 * and kick-out UI requests on to it. On view creation it takes the container's title bar, renews
 * it whenever one exists, and marks this fragment as the container's current fragment before the
 * base class runs its own view setup.
 */
package com.welbelia.fun.interestclass.courseclass.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassBaseView;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassContainerView;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassTitleBarView;

import rx.Observable;

public abstract class CourseClassBaseViewFragment extends CaBaseViewFragment
        implements CourseClassBaseView, UserBadAuthorityView<UserInterface> {

    protected CourseClassContainerView mContainerView;
    protected CourseClassTitleBarView mToolBarManager;

    /**
     * Throws a RuntimeException when the host does not implement CourseClassContainerView.
     * Otherwise it stores the host and fills the inherited mFragmentManager, casting the host to
     * FragmentActivity. mContainerView stays null until this runs.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CourseClassContainerView) {
            mContainerView = (CourseClassContainerView) activity;
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现CourseClassContainerView接口");
        }
    }

    /**
     * The title bar is renewed for every fragment, nested or not. This happens before
     * super.onViewCreated, so settings a subclass applies afterwards are not reset.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getCourseClassToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public CourseClassContainerView getContainerView() {
        return mContainerView;
    }

    public CourseClassTitleBarView getToolBarManager() {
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
    public boolean onBackPressed() {
        //todo 请仔细检查该方法在子类中是否需要被重写
        return false;
    }
}
