/*
 * Base fragment for the HTTP module that binds itself to its host activity and hands every
 * user-authority and date/time picker request to it. onAttach requires the activity to implement
 * HttpContainerView and casts it to FragmentActivity, then stores it. onViewCreated fetches the
 * container's title bar, resets it only for top-level fragments, and registers this fragment as
 * the container's current one before calling the superclass. All user and picker methods delegate
 * to mContainerView, so they work only after onAttach has run. onBackPressed returns false, so
 * this fragment does not consume back presses unless a subclass overrides it.
 */
package com.quaneza.acxvirtualcard.http.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quaneza.acxvirtualcard.http.view.inter.HttpBaseView;
import com.quaneza.acxvirtualcard.http.view.inter.HttpContainerView;
import com.quaneza.acxvirtualcard.http.view.inter.HttpTitleBarView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * Fragment基类
 */
public class HttpBaseFragment extends CaBaseViewFragment implements HttpBaseView,
        UserBadAuthorityView<UserInterface>,
        DateTimePickerView1 {

    public static final String ARG_HttpId = "ARG_HttpId";

    /**
     * Host activity, set in onAttach; every delegating method below dereferences it, so none may
     * be called before the fragment is attached.
     */
    protected HttpContainerView mContainerView;

    protected HttpTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws at attach time with the container's message, so a fragment placed in the wrong
        // activity crashes immediately instead of later inside a delegate call.
        if (!(activity instanceof HttpContainerView)) {
            throw new RuntimeException(HttpContainerView.WARM_NEED_TO_IN_FRAGMENT_ACTIVITY);
        }
        this.mContainerView = (HttpContainerView) activity;

        // 如果改变FragmentManager，请修改这里的代码
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // May be null when the container has no title bar, which is why the reset below is
        // guarded.
        mToolBarManager = mContainerView.getHttpToolBarView();

        // 子fragment不重置标题栏
        if (mToolBarManager != null && getParentFragment() == null) {
            // For HttpTitleBarManager, this restores the back icon and hides the save button,
            // undoing whatever the previous page set.
            mToolBarManager.renew();
        }

        // Registers this fragment as the container's current HttpBaseView, the interface carrying
        // onBackPressed and onActivityResult.
        mContainerView.setCurrentFragment(HttpBaseFragment.this);

        // Runs after the title bar is reset, so a subclass that calls super first and then sets
        // its title keeps that title.
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public HttpContainerView getContainerView() {
        return mContainerView;
    }

    public HttpTitleBarView getToolBarManager() {
        return mToolBarManager;
    }


    /**
     * Pure delegation; UserNotLoginException from the container propagates to the caller
     * unchanged.
     */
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


    /**
     * Returns the container's Observable as is; the logged-in user arrives through it.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }


    /**
     * The initial, minimum and maximum times are passed through unchecked; the container decides
     * how to handle them.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime initialTime, DateTime minTime, DateTime maxTime) {
        return mContainerView.showDatePickerUiAction(initialTime, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime initialTime, DateTime minTime, DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(initialTime, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime initialTime, DateTime minTime, DateTime maxTime) {
        return mContainerView.showDateTimePickerUiAction(initialTime, minTime, maxTime);
    }

    /**
     * False means the fragment does not handle the back press; subclasses return true when they
     * handle it themselves.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

}
