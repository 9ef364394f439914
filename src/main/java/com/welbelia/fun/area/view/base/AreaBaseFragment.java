/*
 * Base fragment for area screens, hosted by an activity that implements AreaContainerView.
 * onAttach keeps the host as mContainerView and takes its support fragment manager. onViewCreated
 * then fetches the host's title bar, resets it with renew and registers this fragment as the
 * current one. Login prompts, authority failure screens, date and time pickers and the current
 * location are all forwarded to the host, so subclasses can use them without knowing the activity.
 */
package com.welbelia.fun.area.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.area.view.inter.AreaBaseView;
import com.welbelia.fun.area.view.inter.AreaContainerView;
import com.welbelia.fun.area.view.inter.AreaTitleBarView;
import com.welbelia.utils.amap.bean.LatLngBean;
import com.welbelia.utils.amap.view.inter.MapCurrentLocationView;

import org.joda.time.DateTime;

import rx.Observable;

public class AreaBaseFragment extends CaBaseViewFragment implements AreaBaseView //
        , UserBadAuthorityView<UserInterface> //
        , DateTimePickerView1 //
        , MapCurrentLocationView
{
    protected AreaContainerView mContainerView;//宿主Activity, 用于显示View
    /**
     * Fetched from the host in onViewCreated; it is null before that, and it stays null if the
     * host returns none.
     */
    protected AreaTitleBarView mToolBarManager;
    /**
     * Argument key for an area id; this class itself never reads it.
     */
    public static final String ARG_AreaId = "ARG_AreaId";

    @Override
    public void onAttach(Activity context)
    {
        super.onAttach(context);

        // A host that does not implement AreaContainerView fails at attach time with a
        // RuntimeException; the cast also requires the host to be a FragmentActivity.
        if (context instanceof AreaContainerView)
        {
            mContainerView = (AreaContainerView) context;
            //这里必须使用android.support.v4.app.FragmentManager
            mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        } else
        {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现AreaContainerView接口");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // onAttach runs before onViewCreated, so mContainerView is already set here.
        mToolBarManager = mContainerView.getAreaToolBarView();
        if (mToolBarManager != null)
            mToolBarManager.renew();
        // Runs each time the view is created, so the host always points at the area fragment whose
        // view was created most recently.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * warning this method may return null when Fragment is not attach
     */
    public AreaContainerView getContainerView()
    {
        return mContainerView;
    }

    /**
     * warning this method may return null when Fragment is not attach
     */
    public AreaTitleBarView getToolBarManager()
    {
        return mToolBarManager;
    }

    /**
     * These delegating methods need the fragment to be attached, because mContainerView is only
     * set in onAttach.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException
    {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String message)
    {
        mContainerView.showKickOutUiAction(message);
    }

    @Override
    public void showPermissionRejectUiAction(String message)
    {
        mContainerView.showPermissionRejectUiAction(message);
    }

    @Override
    public void showIdentityInvalidationUiAction(String message)
    {
        mContainerView.showIdentityInvalidationUiAction(message);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction()
    {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction()
    {
        mContainerView.showUserNoExistUiAction();
    }

    /**
     * The default and bound times are passed unchanged to the host, which builds the picker and
     * emits the chosen DateTime.
     */
    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime defaultDateTime, DateTime minMaxDateTime, DateTime maxMinDateTime)
    {
        return mContainerView.showDatePickerUiAction(defaultDateTime, minMaxDateTime, maxMinDateTime);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime defaultDateTime, DateTime minMaxDateTime, DateTime maxMinDateTime)
    {
        return mContainerView.showTimePickerUiAction(defaultDateTime, minMaxDateTime, maxMinDateTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime defaultDateTime, DateTime minMaxDateTime, DateTime maxMinDateTime)
    {
        return mContainerView.showDateTimePickerUiAction(defaultDateTime, minMaxDateTime, maxMinDateTime);
    }

    @Override
    public Observable<LatLngBean> getCurrentLatLngObservable()
    {
        return mContainerView.getCurrentLatLngObservable();
    }

    /**
     * Returns false by default; subclasses override it to report that they handle back themselves.
     */
    @Override
    public boolean onBackPressed()
    {
        return false;
    }
}
