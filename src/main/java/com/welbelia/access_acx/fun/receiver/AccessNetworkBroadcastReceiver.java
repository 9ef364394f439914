/*
 * Listens for connectivity-change broadcasts and turns each one into an Integer network-state
 * code. The code is posted on the default RxBus under the NETWORK_STATE tag held by
 * AccessUploadCacheDataRxManager's singleton, so subscribers to that tag learn of a Wi-Fi, mobile,
 * lost or unknown connection.
 */
package com.welbelia.access_acx.fun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.rxbus.RxBus;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessUploadCacheDataRxManager;
import com.welbelia.utils.resource.L;

public class AccessNetworkBroadcastReceiver extends BroadcastReceiver {

    private static String TAG = AccessNetworkBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored and post nothing.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo netInfo = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (netInfo != null) {
                // A connected network whose type is neither Wi-Fi nor mobile matches neither
                // branch below and posts nothing. A network that is not both connected and
                // available posts -1.
                if (NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        L.i(TAG, "连接上WiFi");
                        // Wi-Fi posts 1 and mobile data posts 0, so subscribers can tell the two
                        // connected cases apart.
                        RxBus.getDefault().post(Integer.valueOf(1),AccessUploadCacheDataRxManager.getInstance().NETWORK_STATE);
                    } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        L.i(TAG, "连接上移动网络数据");
                        RxBus.getDefault().post(Integer.valueOf(0),AccessUploadCacheDataRxManager.getInstance().NETWORK_STATE);
                    }
                } else {
                    L.i(TAG, "网络断开 -1");
                    RxBus.getDefault().post(Integer.valueOf(-1),AccessUploadCacheDataRxManager.getInstance().NETWORK_STATE);
                }
            } else {
                // Code -2 is posted when the broadcast carries no NetworkInfo extra at all.
                L.i(TAG, "网络未知 -2");
                RxBus.getDefault().post(Integer.valueOf(-2),AccessUploadCacheDataRxManager.getInstance().NETWORK_STATE);
            }
        }
    }
}
