/*
 * Base for the pages of this course-registration flow. It ties each fragment to its host activity
 * and forwards every user-authority prompt and date/time-picker request to that host. onAttach
 * checks the host, keeps it as the container view and takes its support fragment manager.
 * onViewCreated then fetches and renews the shared title bar and registers this fragment as the
 * container's current page. Subclasses call super.onViewCreated first and rely on the title bar
 * being set by then. The picker methods hand back the container's Observables unchanged, so the
 * chosen values arrive through the host.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoBaseView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoContainerView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class CourseRegisterOtherInfoBaseFragment extends CaBaseViewFragment implements CourseRegisterOtherInfoBaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView1 {
    /**
     * Argument key that subclasses read in onViewCreated to get the id for their presenter.
     */
    public static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";

    protected CourseRegisterOtherInfoContainerView mContainerView;
    protected CourseRegisterOtherInfoTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the interface is tested here, but the host must also be a FragmentActivity, or the
        // cast below throws ClassCastException.
        if (!(activity instanceof CourseRegisterOtherInfoContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现CourseRegisterOtherInfoContainerView接口");
        }
        mContainerView = ((CourseRegisterOtherInfoContainerView) activity);
        // Fills the fragment-manager field inherited from CaBaseViewFragment with the host's
        // support manager.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title bar comes from the host, so every page of the flow shares the host's instance.
        // renew runs only when the host supplies one, and getToolBarManager returns null
        // otherwise.
        mToolBarManager = mContainerView.getCourseRegisterOtherInfoToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        // Registered before super.onViewCreated, so the host already treats this page as current
        // when the base class's own view setup runs.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public CourseRegisterOtherInfoContainerView getContainerView() {
        return mContainerView;
    }

    public CourseRegisterOtherInfoTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Login state is read from the host, and a UserNotLoginException thrown there reaches the
        // caller unchanged.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickReason) {
        mContainerView.showKickOutUiAction(kickReason);
    }

    @Override
    public void showPermissionRejectUiAction(String rejectTip) {
        mContainerView.showPermissionRejectUiAction(rejectTip);
    }

    @Override
    public void showIdentityInvalidationUiAction(String rejectTip) {
        mContainerView.showIdentityInvalidationUiAction(rejectTip);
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
    public Observable<DateTime> showDatePickerUiAction(DateTime minDate, DateTime maxDate, DateTime defaultDate) {
        return mContainerView.showDatePickerUiAction(minDate, maxDate, defaultDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime minTime, DateTime maxTime, DateTime defaultTime) {
        return mContainerView.showTimePickerUiAction(minTime, maxTime, defaultTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime minDatetime, DateTime maxDatetime, DateTime defaultDatetime) {
        return mContainerView.showDateTimePickerUiAction(minDatetime, maxDatetime, defaultDatetime);
    }


    /**
     * 是否拦截用户实体返回动作
     * 需要禁止物理返回时,可重写本方法并且返回true
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

}
