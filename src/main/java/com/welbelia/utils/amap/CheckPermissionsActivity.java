/*
 * Activity base that checks location permission on the first onResume only and offers the
 * app-details settings page when permission is denied. The result comes from
 * getLocationPermissionObservable. A false result opens a dialog whose positive button opens the
 * settings screen.
 */
package com.welbelia.utils.amap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;

import rx.functions.Action1;

/**
 * 地圖頁面的基類: 第一次顯示時檢查定位權限, 被拒絕時提示到設置頁面打開.
 */
public class CheckPermissionsActivity extends CaBaseActivity {

    /** 只在第一次顯示時檢查, 從設置頁面返回時不再重複提示 */
    private boolean mNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!mNeedCheck) {
            return;
        }
        // Cleared before subscribing, so later resumes, such as returning from settings, never
        // check again, even if the first check failed.
        mNeedCheck = false;
        getLocationPermissionObservable().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                if (!granted) {
                    showMissingPermissionDialog();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only logged; no dialog is shown.
                throwable.printStackTrace();
            }
        });
    }

    private void showMissingPermissionDialog() {
        // The result may arrive after the activity has begun finishing; no dialog is shown then.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_help_title)
                .setMessage(R.string.permission_location_message_string)
                .setNegativeButton(R.string.permission_help_exit_btn, null)
                .setPositiveButton(R.string.permission_help_set_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI points the settings screen at this app's own details.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }
}
