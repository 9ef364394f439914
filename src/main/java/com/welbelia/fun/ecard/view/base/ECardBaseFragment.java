/*
 * Base fragment for the e-card screens. It ties itself to its host activity and passes
 * user-authority and date/time picker requests to that host. onAttach requires the host to
 * implement ECardContainerView, and it stores the host along with the support fragment manager.
 * onViewCreated then fetches the host's shared title bar, resets it, and registers this fragment
 * as the current one. Every UserBadAuthorityView and DateTimePickerView1 method delegates to the
 * stored container, so these calls only work after onAttach has run.
 */
package com.welbelia.fun.ecard.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.ecard.view.inter.ECardBaseView;
import com.welbelia.fun.ecard.view.inter.ECardContainerView;
import com.welbelia.fun.ecard.view.inter.ECardTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class ECardBaseFragment extends CaBaseViewFragment implements ECardBaseView,
        UserBadAuthorityView<UserInterface>,
        DateTimePickerView1 {
    public static final String ARG_ECardId = "ARG_ECardId";
    protected ECardContainerView mContainerView;
    protected ECardTitleBarView mToolBarManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement ECardContainerView fails here with a RuntimeException.
        // The FragmentActivity cast below also requires the host to be a FragmentActivity, or it
        // throws ClassCastException.
        if (!(activity instanceof ECardContainerView))
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现ECardContainerView接口");
        mContainerView = (ECardContainerView) activity;
        // Fills the mFragmentManager field inherited from CaBaseViewFragment.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The title bar is reset before super.onViewCreated. Subclasses that call super first
        // therefore configure the bar after renew, and their settings survive; if renew ran later,
        // it would hide buttons they had just shown.
        mToolBarManager = mContainerView.getECardToolBarView();
        if (mToolBarManager != null)//某些fmg可能不存在toolBar，所以要判空
            mToolBarManager.renew();
        // The container is told this fragment is current every time its view is created, so the
        // fragment whose view was created last is the registered one.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public ECardContainerView getContainerView() {
        return mContainerView;
    }

    public ECardTitleBarView getToolBarManager() {
        return mToolBarManager;
    }


    /**
     * implements UserBadAuthorityView
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Throws UserNotLoginException whenever the container does. It throws NullPointerException
        // if called before onAttach has stored mContainerView.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String errorMsg) {
        mContainerView.showKickOutUiAction(errorMsg);
    }

    @Override
    public void showPermissionRejectUiAction(String errorMsg) {
        mContainerView.showPermissionRejectUiAction(errorMsg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String errorMsg) {
        mContainerView.showIdentityInvalidationUiAction(errorMsg);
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
    public Observable<DateTime> showDatePickerUiAction(DateTime currTime, DateTime minTime, DateTime maxTime) {
        return mContainerView.showDatePickerUiAction(currTime, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime currTime, DateTime minTime, DateTime maxTime) {
        return mContainerView.showTimePickerUiAction(currTime, minTime, maxTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime currTime, DateTime minTime, DateTime maxTime) {
        return mContainerView.showDateTimePickerUiAction(currTime, minTime, maxTime);
    }

    /**
     * Always false here; subclasses override it when they need a different result.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


}
