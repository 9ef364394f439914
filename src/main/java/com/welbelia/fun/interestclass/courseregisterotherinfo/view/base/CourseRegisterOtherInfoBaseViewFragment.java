/*
 * Abstract base for this flow's pages that ties a fragment to its host activity and forwards
 * user-authority prompts to it, without the date/time picker methods. onAttach verifies that the
 * host implements the container interface, keeps it and takes its support fragment manager.
 * onViewCreated fetches and renews the shared title bar and registers this fragment as current
 * before calling super. Subclasses must call super.onViewCreated before using getToolBarManager,
 * since the field is set there.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoBaseView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoContainerView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoTitleBarView;

import rx.Observable;

public abstract class CourseRegisterOtherInfoBaseViewFragment extends CaBaseViewFragment implements CourseRegisterOtherInfoBaseView, UserBadAuthorityView<UserInterface> {

    protected CourseRegisterOtherInfoContainerView mContainerView;
    protected CourseRegisterOtherInfoTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the interface is checked, so a host that is not a FragmentActivity passes this test
        // and then fails with ClassCastException on the next cast.
        if (!(activity instanceof CourseRegisterOtherInfoContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现CourseRegisterOtherInfoContainerView接口");
        }
        mContainerView = ((CourseRegisterOtherInfoContainerView) activity);
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title bar is null when the host has none. renew is skipped in that case, and
        // getToolBarManager returns that null.
        mToolBarManager = mContainerView.getCourseRegisterOtherInfoToolBarView();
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
        // Returns the host's Observable as is, so the logged-in user is delivered through whatever
        // the host emits.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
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
