/*
 * Picks the Bluetooth runtime permissions for the device's Android version and requests them
 * through RxPermissions, which emits a Boolean for the request. One shared instance keeps the
 * Context from the latest getInstance call, and applyBlueToothPermissions uses it, so getInstance
 * must run before a request.
 */
package com.quaneza.acxvirtualcard;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Observable;

public class BlePermissionsUtils {

    private Context mCtx;

    public static BlePermissionsUtils getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new BlePermissionsUtils();
        }
        // Replaced on every call, so requests run against whichever context asked last.
        sSingleton.mCtx = context;
        return sSingleton;
    }

    static BlePermissionsUtils sSingleton;

    public Observable<Boolean> BlePermissions() {
        // API 31 (Android 12) and later split Bluetooth into scan, connect and advertise
        // permissions.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            return applyBlueToothPermissions(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_ADVERTISE
            );
        } else if (Build.VERSION.SDK_INT >= 23) {
            return applyBlueToothPermissions(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION
            );
        } else {
            // Before API 23, permissions are granted at install time, so this emits true without
            // asking.
            return Observable.just(true);
        }
    }

    public Observable<Boolean> applyBlueToothPermissions(String... permissions) {
        RxPermissions rxPermissions = RxPermissions.getInstance(mCtx);

        return rxPermissions.request(permissions);

    }
}
