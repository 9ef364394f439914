package com.welbelia.utils.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

/**
 * 网络类型。
 */
public class Helper_NetWork {

    /**
     * @return "WIFI"；移动网络时为其子类型名（如 "LTE"），取不到时为 "MOBILE"；其它类型为类型名；无网络时为 "NONE"
     */
    public static String getAPNTypeName(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return TextUtils.isEmpty(info.getSubtypeName()) ? "MOBILE" : info.getSubtypeName();
            default:
                return info.getTypeName();
        }
    }
}
