/*
 * Base class for the repair fragments. It routes user, login, permission and date-time picker
 * requests to the host activity held in mContainerView. onAttach picks up the host only if it
 * implements RepairContainerView, and takes the fragment manager from it at the same time.
 * onViewCreated then fetches and renews the host's title bar and registers this fragment as
 * current before the base view setup runs. Subclasses read the defect id, building, floor and unit
 * from the fragment arguments under the ARG_ keys.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 执修单页面的基类：用户、登录、权限与时间选择都交给宿主 Activity（须实现 RepairContainerView）
 */
public abstract class RepairBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends CaBaseMvpFragment<V, P>
        implements UserBadAuthorityView<UserInterface>, FulUserView, DateTimePickerView1 {

    /**
     * The defect id must be put as a String under this constant, because getDefectId reads it with
     * getString.
     */
    public static final String ARG_DefectId = "ARG_DefectBean";
    public static final String ARG_Building = "ARG_Building";
    public static final String ARG_Floor = "ARG_Floor";
    public static final String ARG_Unit = "ARG_Unit";

    /**
     * Assigned only in onAttach. All of the delegating methods below call through it.
     */
    protected RepairContainerView mContainerView;
    protected RepairTitleBarView mToolBarManager;  // 可能为 null

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 宿主不是 RepairContainerView 时 mContainerView 为 null，之后交给宿主的方法都会出错
        if (activity instanceof RepairContainerView) {
            mContainerView = (RepairContainerView) activity;
            // The host must also be a FragmentActivity, or this cast throws ClassCastException.
            // mFragmentManager is inherited from the base fragment.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 标题栏在 super 之前取得并重设，页面在 super 之前登记为当前页面
        mToolBarManager = mContainerView.getRepairToolBarView();
        // A null title bar is still stored as it is, and only renew is skipped.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    public RepairContainerView getContainerView() {
        return mContainerView;
    }

    public RepairTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    protected String getDefectId() {
        // Requires arguments to have been set on the fragment. A key that is absent from the
        // Bundle yields null.
        return getArguments().getString(ARG_DefectId);
    }

    protected String getBuilding() {
        return getArguments().getString(ARG_Building);
    }

    protected String getFloor() {
        return getArguments().getString(ARG_Floor);
    }

    protected String getUnit() {
        return getArguments().getString(ARG_Unit);
    }

    @Override
    public Observable<FulUserInterface> getFulUser() {
        // From here on, each method forwards unchanged to the host. Login prompts, pickers and
        // permission screens behave however the host implements them.
        return mContainerView.getFulUser();
    }

    @Override
    public void toSaveUser(String userString) {
        mContainerView.toSaveUser(userString);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // The presenters in this package use this observable as the first step of each request, so
        // every request waits on the host's login flow.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public void showKickOutUiAction(String message) {
        mContainerView.showKickOutUiAction(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message) {
        mContainerView.showIdentityInvalidationUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message) {
        mContainerView.showPermissionRejectUiAction(message);
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime currentValue, DateTime minDate, DateTime maxDate) {
        return mContainerView.showDatePickerUiAction(currentValue, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime currentValue, DateTime minTime, DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(currentValue, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime currentValue, DateTime minDateTime, DateTime maxDateTime) {
        return mContainerView.showDateTimePickerUiAction(currentValue, minDateTime, maxDateTime);
    }

    /**
     * 不处理返回键，交给宿主
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
