/*
 * Stand-in for the Intelligoo door-controller SDK (com.intelligoo.sdk; not served by any registry): a door
 * controller and the call that opens it. The controllers are devices that are not rebuilt: openDoor issues the
 * request (returns 0) and then reports, on the main thread, that no controller was in reach.
 */
package com.intelligoo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LibDevModel {

    /** Result code of a controller not found in Bluetooth range. */
    public static final int RESULT_DEVICE_NOT_FOUND = 48;

    public String devSn;
    public String devMac;
    public String eKey;
    public int devType;

    public static int openDoor(Context context, LibDevModel device, final LibInterface.ManagerCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.setResult(RESULT_DEVICE_NOT_FOUND, null);
            }
        });
        return 0;
    }
}
