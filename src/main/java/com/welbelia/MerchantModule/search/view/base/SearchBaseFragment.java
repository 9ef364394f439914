/*
 * Base fragment for search pages whose host activity implements SearchContainerView. onAttach
 * stores that container and the activity's support FragmentManager; onViewCreated then fetches the
 * search toolbar from it, renews the toolbar only for top-level fragments and registers this
 * fragment as the container's current one. The user-authority and date/time-picker calls are
 * passed straight to the container, so the container must be stored by onAttach before any of them
 * run.
 */
package com.welbelia.MerchantModule.search.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.MerchantModule.search.view.inter.SearchBaseView;
import com.welbelia.MerchantModule.search.view.inter.SearchContainerView;
import com.welbelia.MerchantModule.search.view.inter.SearchTitleBarView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import org.joda.time.DateTime;

import rx.Observable;

public class SearchBaseFragment extends CaBaseViewFragment implements SearchBaseView, UserBadAuthorityView<UserInterface> ,DateTimePickerView1 {

    public static final String ARG_SearchId = "ARG_SearchId";

    /**
     * Assigned in onAttach and null before it; every forwarding method below dereferences it.
     */
    protected SearchContainerView mContainerView;
    /**
     * Comes from the container in onViewCreated and can be null when the container has no toolbar,
     * so users such as SearchDetailFragment.initViews check it first.
     */
    protected SearchTitleBarView   mToolBarManager;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the interface is tested here; the FragmentActivity cast below is unchecked, so a
        // host that implements SearchContainerView without extending FragmentActivity fails with
        // ClassCastException.
        if (!(activity instanceof SearchContainerView))
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现SearchContainerView接口");

        mContainerView = (SearchContainerView) activity;
        // Fills the inherited mFragmentManager with the activity's support manager.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mToolBarManager = mContainerView.getSearchToolBarView();
        if (mToolBarManager != null) {
            // A nested fragment leaves the toolbar alone, so a child page does not reset the title
            // bar its parent set up.
            if (getParentFragment() == null) mToolBarManager.renew();
        }

        // Registered before calling super, so the container already points at this fragment when
        // the base class's onViewCreated runs.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {//当返回按钮被按下的时候
        return false;
    }


    public SearchContainerView getContainerView() {
        return mContainerView;
    }

    public SearchTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /*********************
     * uiAction
     *****/
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // UserNotLoginException from the container propagates unchanged to the caller.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String message) {
        mContainerView.showKickOutUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message) {
        mContainerView.showPermissionRejectUiAction(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message) {
        mContainerView.showIdentityInvalidationUiAction(message);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // Returns the container's Observable as is; the logged-in user arrives through it.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    /*********************
     * DateTimePickerView
     *****/
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime initialDateTime, DateTime minDateTime, DateTime maxDateTime) {

        // All three pickers pass the initial value and both bounds through unchanged and return
        // the container's Observable of the chosen DateTime.
        return mContainerView.showDatePickerUiAction(initialDateTime,minDateTime, maxDateTime);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime initialDateTime, DateTime minDateTime, DateTime maxDateTime) {

        return mContainerView.showTimePickerUiAction(initialDateTime,minDateTime, maxDateTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime initialDateTime, DateTime minDateTime, DateTime maxDateTime) {

        return mContainerView.showDateTimePickerUiAction(initialDateTime,minDateTime, maxDateTime);
    }

}
