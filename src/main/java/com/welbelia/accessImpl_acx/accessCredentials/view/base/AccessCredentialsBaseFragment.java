/*
 * Base fragment for screens hosted by an activity that implements AccessCredentialsContainerView.
 * onAttach captures that activity, and the user-session, authority and date/time picker calls are
 * forwarded straight to it. onViewCreated takes the host's title bar, resets it with renew and
 * registers this fragment as the host's current one. It also offers helpers to vibrate the device,
 * check the location permission and prompt the user to turn on location providers through a single
 * dialog guarded by mAlertDialogBuilder. mContainerView is null until onAttach runs, so every
 * forwarding call needs the fragment to be attached first.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsBaseView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsContainerView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsTitleBarView;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;

/**
 * 将ToolBar管理器持有
 */
public class AccessCredentialsBaseFragment extends CaBaseViewFragment
        implements AccessCredentialsBaseView, UserBadAuthorityView<UserInterface>
        , DateTimePickerView1
{

    /**
     * Argument key for a credentials id; nothing in this class reads it.
     */
    public static final String ARG_AccessCredentialsId = "ARG_AccessCredentialsId";

    /**
     * Host activity, set in onAttach; it receives every forwarding call below.
     */
    protected AccessCredentialsContainerView mContainerView;

    /**
     * Taken from the host on each onViewCreated; it can be null when the host supplies no title
     * bar.
     */
    protected AccessCredentialsTitleBarView mToolBarManager;//toolbar管理器

    /**
     * Non-null while a prompt built by showMissingLocationDialog is open, so it also serves as the
     * guard against a second dialog; dismissLocationDialog clears it.
     */
    public AlertDialog.Builder mAlertDialogBuilder;
    /**
     * Kept from the last vibrate call so onDestroyView can cancel a pattern that is still playing.
     */
    private Vibrator mVibrator;

    /**
     * Filled lazily on the first isLocationPermission call and reused afterwards.
     */
    private PackageManager pm;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement the container interface or attaching fails with a
        // RuntimeException; the cast below also requires a FragmentActivity, otherwise it throws
        // ClassCastException.
        if (activity instanceof AccessCredentialsContainerView) {
            mContainerView = (AccessCredentialsContainerView) activity;
        } else {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，且实现AccessCredentialsContainerView接口");
        }
        // Fills the inherited mFragmentManager with the host's support fragment manager.
        mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Resets the shared title bar to its default state and marks this fragment as the host's
        // current one, all before the parent's onViewCreated runs.
        mToolBarManager = mContainerView.getAccessCredentialsToolBarView();
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        mContainerView.setCurrentFragment(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Any exception from the parent's teardown is caught and dropped, so the vibrator cancel
        // below still runs.
        try {
            super.onDestroyView();
        } catch (Exception e) {

        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }

    }

    public AccessCredentialsContainerView getContainerView() {
        return mContainerView;
    }

    public AccessCredentialsTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * This method and the user, authority and picker methods after it pass their arguments
     * unchanged to mContainerView and return its result.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showKickOutUiAction(String serverMessage) {
        mContainerView.showKickOutUiAction(serverMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String serverMessage) {
        mContainerView.showPermissionRejectUiAction(serverMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String serverMessage) {
        mContainerView.showIdentityInvalidationUiAction(serverMessage);
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public Observable<DateTime> showDatePickerUiAction(DateTime minDateTime, DateTime maxDateTime,
                                                       DateTime currentDateTime) {
        return mContainerView.showDatePickerUiAction(minDateTime, maxDateTime, currentDateTime);
    }

    @Override
    public Observable<DateTime> showTimePickerUiAction(DateTime minDateTime, DateTime maxDateTime,
                                                       DateTime currentDateTime) {
        return mContainerView.showTimePickerUiAction(minDateTime, maxDateTime, currentDateTime);
    }

    @Override
    public Observable<DateTime> showDateTimePickerUiAction(DateTime minDateTime, DateTime maxDateTime,
                                                           DateTime currentDateTime) {
        return mContainerView.showDateTimePickerUiAction(minDateTime, maxDateTime, currentDateTime);
    }


    /**
     * 震动
     *
     * @param isLong 是否震动两次
     */
    protected void vibrate(boolean isLong) {
        // The service is looked up again on every call and stored so onDestroyView can cancel it;
        // getActivity() must be non-null here.
        mVibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Android patterns alternate off and on durations in milliseconds, starting with off, and
        // a repeat index of -1 plays them once. The long pattern is 100 off, 400 on, 100 off, 400
        // on: two pulses over 1000 ms. The short pattern is one 400 ms pulse after a 100 ms wait.
        long[] pattern;
        if (isLong) {
            pattern = new long[]{100, 400, 100, 400};   // 停止 开启 停止 开启
        } else {
            pattern = new long[]{100, 400};            // 停止 开启
        }

        mVibrator.vibrate(pattern, -1);
    }

    public Observable<Boolean> getLocationPermissionObservable() {
        return mContainerView.getLocationPermissionObservable();
    }

    private Subscriber<? super Boolean> mLocationSubscriber;

    /**
     * The prompt appears only when both the GPS and the network providers are disabled; if either
     * one is on, nothing happens.
     */
    public void openLocationService() {
        LocationManager locationManager = (LocationManager)
                getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gps && !network) {
            showMissingLocationDialog(getActivity());
        }
    }

    public void showMissingLocationDialog(Context context) {
        // Returns early while a prompt is already up, so repeated calls open at most one dialog.
        if (mAlertDialogBuilder != null) {
            return;
        }
        mAlertDialogBuilder = new AlertDialog.Builder(context);
        mAlertDialogBuilder.setTitle(context.getString(R.string.permission_help_title));
        mAlertDialogBuilder.setMessage(context.getString(R.string.permission_location_message_string));
        // Each way out (exit, settings or cancel) clears the builder, so a later call can show the
        // prompt again.
        mAlertDialogBuilder.setNegativeButton(context.getString(R.string.permission_help_exit_btn), new DialogInterface.OnClickListener() { //negative button
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissLocationDialog();
            }
        });
        mAlertDialogBuilder.setPositiveButton(context.getString(R.string.permission_help_set_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system location source settings as a new task.
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                dismissLocationDialog();
            }
        });
        mAlertDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissLocationDialog();
            }
        });
        mAlertDialogBuilder.show();
    }

    private void dismissLocationDialog() {
        if (mAlertDialogBuilder != null) {
            mAlertDialogBuilder = null;
        }
    }

    //定位权限
    public boolean isLocationPermission() {
        // The permission counts as granted on API levels below 23 whatever the check returns,
        // because runtime permissions begin at 23.
        if (pm == null) {
            pm = getContext().getPackageManager();
        }
        boolean result = (pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                getContext().getPackageName()) == PackageManager.PERMISSION_GRANTED);
        return (result || Build.VERSION.SDK_INT < 23);
    }

    /**
     * Observable.just captures the permission result when this method is called, not when the
     * Observable is subscribed to.
     */
    public Observable<Boolean> isLocationPermissionObservable() {
        return Observable.just(isLocationPermission());
    }
}
