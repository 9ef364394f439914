/*
 * Base fragment for course-class pages that must live inside an activity acting as the
 * course-class container. onAttach stores that activity as mContainerView. Every user, login,
 * permission, kick-out and date/time picker request is then passed to it unchanged, so these views
 * show whatever UI the container provides. onViewCreated fetches the container's title bar, resets
 * it only for top-level fragments, and registers this fragment as the container's current one
 * before the base class runs its own view setup.
 */
package com.welbelia.fun.interestclass.courseclass.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassBaseView;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassContainerView;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class CourseClassBaseFragment extends CaBaseViewFragment
        implements CourseClassBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {

    protected CourseClassContainerView mContainerView;
    protected CourseClassTitleBarView mToolBarManager;
    public static final String ARG_CourseClassId = "ARG_CourseClassId";

    /**
     * Runs before any view callback, so mContainerView is set before onViewCreated and before the
     * forwarding methods use it; until then it is null. A host that does not implement
     * CourseClassContainerView fails at once with a RuntimeException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CourseClassContainerView) {
            mContainerView = (CourseClassContainerView) activity;
            // Fills the inherited mFragmentManager from the host's support fragment manager; the
            // cast requires the host to be a FragmentActivity.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现CourseClassContainerView接口");
        }
    }

    /**
     * The toolbar is reset before super.onViewCreated. A subclass that calls super first and then
     * sets its title or buttons therefore works on a freshly renewed bar, and renew does not wipe
     * those settings afterwards.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getCourseClassToolBarView();
        if (mToolBarManager != null) {
            // A nested fragment, one with a parent fragment, leaves the toolbar as its parent set
            // it; only a fragment placed directly in the activity renews it.
            if (getParentFragment() == null) {
                mToolBarManager.renew();
            }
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
    public Observable<DateTime> showDatePickerUiAction(DateTime dateTime, DateTime min, DateTime max) {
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

    @Override
    public boolean onBackPressed() {
        //todo 请仔细检查该方法在子类中是否需要被重写
        return false;
    }
}
