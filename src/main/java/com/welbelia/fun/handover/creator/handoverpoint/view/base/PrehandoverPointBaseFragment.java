/*
 * Base fragment for prehandover point pages: on attach it binds to its hosting activity as a
 * PrehandoverPointContainerView and afterwards hands user-authority and date/time picker requests
 * to it. When its view is created, it fetches the shared title bar from the container, resets it,
 * and registers itself as the container's current fragment, which is how back presses and activity
 * results reach it. Subclasses override onBackPressed to consume back presses, while the default
 * lets the container close the page.
 */
package com.welbelia.fun.handover.creator.handoverpoint.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointBaseView;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointContainerView;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;

public class PrehandoverPointBaseFragment extends CaBaseViewFragment
        implements PrehandoverPointBaseView, UserBadAuthorityView<UserInterface>
        , DateTimePickerView1
{
    public static final String ARG_PrehandoverPointId = "ARG_PrehandoverPointId";


    /* member data  */

    protected PrehandoverPointContainerView mContainerView;
    protected PrehandoverPointTitleBarView mToolBarManager;




    /*  member function  */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time with a RuntimeException when the host does not implement the
        // container interface, rather than later at the first delegated call.
        if (! (activity instanceof  PrehandoverPointContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现PrehandoverPointContainerView接口");
        }

        mContainerView = (PrehandoverPointContainerView) activity;
        // The host must also be a FragmentActivity, because this cast is made after a check that
        // covers only the interface.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar is reset before the page sets up its own title, so the back icon returns and
        // save is hidden after the previous page; it is null if the activity has not built its
        // manager yet.
        mToolBarManager = mContainerView.getPrehandoverPointToolBarView();
        if (null != mToolBarManager) {
            mToolBarManager.renew(); // 对于未设置的，需要重置为原状态
        }

        // Registering here makes this fragment the receiver of the container's back presses and
        // activity results until another page's view is created.
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /* getter  */
    public PrehandoverPointContainerView getContainerView() {
        return mContainerView;
    }

    public PrehandoverPointTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

 /* outer interface  */



    /*
    * implement: UserBadAuthorityView<>
    * */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // Each authority callback below hands off to the container, so the hosting activity
        // decides how login, kick-out, permission and missing-user screens appear.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String reason) {
        mContainerView.showKickOutUiAction(reason);
    }

    @Override
    public void showPermissionRejectUiAction(String reason) {
        mContainerView.showPermissionRejectUiAction(reason);
    }

    @Override
    public void showIdentityInvalidationUiAction(String reason) {
        mContainerView.showIdentityInvalidationUiAction(reason);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    /*
* implement: DateTimePickerView1
* */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime initialTime, DateTime minDate, DateTime maxDate) {
        // The picker Observables come straight from the container, and the initial, minimum and
        // maximum times are passed through unchanged.
        return mContainerView.showDatePickerUiAction(initialTime, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime initialTime, DateTime minDate, DateTime maxDate) {
        return mContainerView.showTimePickerUiAction(initialTime, minDate, maxDate);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime initialTime, DateTime minDate, DateTime maxDate) {
        return mContainerView.showDateTimePickerUiAction(initialTime, minDate, maxDate);
    }


    /**
     * 返回true表示事件已经被处理了，false表示没有被处理
     */
    @Override
    public boolean onBackPressed() {
        // Returning false makes HandoverV2PointActivity continue to closeCurrentPage, which either
        // pops one page or finishes the activity.
        return false;
    }
}
