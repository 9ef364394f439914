/*
 * Asks for the camera permission and, when it is granted, opens the barcode scanner screen and
 * passes on its activity result. When it is refused, it shows a warning toast about camera access
 * and opens the app's system settings page instead.
 */
package com.welbelia.utils.qrscanner;

import android.Manifest;
import android.app.Activity;

import com.welbelia.utils.helper.PermissionHelper;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

import rx_activity_result.Result;

public class MLKitScanner {
    public static Observable<Result<Activity>> start(Activity context){
        return RxPermissions.getInstance(context)
                .request(Manifest.permission.CAMERA)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap((Func1<Boolean, Observable<Result<Activity>>>) aBoolean -> {
                    // A refusal ends the stream with no item, so subscribers never receive a
                    // Result and must not wait for one.
                    if (!aBoolean) {
                        String helpText = String.format(context.getString(R.string.permission_help_tips_message),
                                context.getString(R.string.permission_help_access_camera));
                        PermissionHelper.showWarnToast(context, helpText);
                        PermissionHelper.startInstalledAppDetailsActivity(context);
                        return Observable.empty();
                    }
                    return MLKitScannerActivity.start(context);
                });
    }
}
