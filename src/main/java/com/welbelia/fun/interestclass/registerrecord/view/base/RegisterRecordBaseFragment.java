/*
 * Base fragment for the register-record pages that binds to its host activity and passes user
 * lookup, authority-failure screens, login and date/time pickers through to that host. onAttach
 * stores the host, which must implement RegisterRecordContainerView, and the support fragment
 * manager. onViewCreated then takes the title bar from the host, resets it only for a top-level
 * fragment, and registers this fragment as the host's current page. Every forwarding method reads
 * mContainerView, so it works only after onAttach has run.
 */
package com.welbelia.fun.interestclass.registerrecord.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordBaseView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordContainerView;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class RegisterRecordBaseFragment extends CaBaseViewFragment implements RegisterRecordBaseView
        , UserBadAuthorityView<UserInterface>,DateTimePickerView1 {
    public static final String ARG_isJpushFrom = "ARG_isJpushFrom";
    /**
     * Bundle key for the register-record id; RegisterCourseInfoFragment.Builder writes it and the
     * page reads it back from its arguments.
     */
    public static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";

    /**
     * Host activity, set in onAttach; null before attachment.
     */
    protected RegisterRecordContainerView mContainerView;
    /**
     * Title bar handed out by the host; it can be null, and the null check in onViewCreated allows
     * for that.
     */
    protected RegisterRecordTitleBarView  mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The instanceof test checks only the interface; the FragmentActivity cast below throws
        // ClassCastException if the host implements the interface without extending
        // FragmentActivity.
        if (activity instanceof RegisterRecordContainerView) {
            mContainerView = (RegisterRecordContainerView) activity;
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现RegisterRecordContainerView接口");
        }
        // Assigns the inherited mFragmentManager from the host's support manager.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mToolBarManager = mContainerView.getRegisterRecordToolBarView();
        if (mToolBarManager != null) {
            // 当拥有view的fragment不是嵌套fragment时，则重置ViewContainer中的view
            if (getParentFragment() == null) {
                mToolBarManager.renew();
            }
        }

        // Runs on every view creation, so the host always points at the fragment whose view was
        // created most recently.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    /**
     * 获取当前ui的宿主ViewContainer
     *
     * @return RegisterRecordContainerView
     */
    public RegisterRecordContainerView getContainerView() {
        return mContainerView;
    }

    public RegisterRecordTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String exception) {
        mContainerView.showKickOutUiAction(exception);
    }

    @Override
    public void showPermissionRejectUiAction(String exception) {
        mContainerView.showPermissionRejectUiAction(exception);
    }

    @Override
    public void showIdentityInvalidationUiAction(String exception) {
        mContainerView.showIdentityInvalidationUiAction(exception);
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
        // Always returns false; this base page never claims the back press itself.
        return false;
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime minValue, DateTime maxValue, DateTime defaultValue) {
        // Bounds and default go unchanged to the host, and the Observable that emits the chosen
        // DateTime comes straight from it; the time and date-time variants below work the same
        // way.
        return mContainerView.showDatePickerUiAction(minValue, maxValue, defaultValue);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime minValue, DateTime maxValue, DateTime defaultValue) {
        return mContainerView.showTimePickerUiAction(minValue, maxValue, defaultValue);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime minValue, DateTime maxValue, DateTime defaultValue) {
        return mContainerView.showDateTimePickerUiAction(minValue, maxValue, defaultValue);
    }

}
