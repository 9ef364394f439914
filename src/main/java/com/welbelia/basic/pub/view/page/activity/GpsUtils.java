/*
 * Opens turn-by-turn directions to one destination in an installed map app (Gaode, Baidu or
 * Tencent) by building that app's URI scheme and starting an activity with it. Each method catches
 * any failure, such as no app handling the scheme, and shows the caller's msg as a toast instead.
 */
package com.welbelia.basic.pub.view.page.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welbelia.ecommerce.function.e_commerce.util.ToastUtil;
import com.google.android.gms.maps.model.LatLng;

public class GpsUtils {

    /**
     * 打开高德地图导航
     *
     * @param context 上下文
     */
    public static void gotoGaodeMap(Context context, double LG, double LA, String toName, String msg) {
        try {
            // Google's LatLng takes LG as latitude and LA as longitude, clamping latitude to
            // -90..90 and wrapping longitude into -180..180 before they reach the URI.
            LatLng toLocationLatLng = new LatLng(LG, LA);
            Uri uri = Uri.parse("amapuri://route/plan/?dlat="
                    + toLocationLatLng.latitude
                    + "&dlon="
                    + toLocationLatLng.longitude
                    + "&dname="
                    + Uri.encode(toName)
                    + "&dev=0&t=0");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent); // 启动调用
        } catch (Exception e) {
            // startActivity throws ActivityNotFoundException when no app handles the scheme, which
            // lands here.
            ToastUtil.showToast(context, msg);
        }
    }

    /**
     * 打开百度地图导航
     *
     * @param context 上下文
     */
    public static void gotoBaiduMap(Context context, double LG, double LA, String toName, String msg) {
        try {
            // LG and LA go in as given, without LatLng normalization; the name is encoded so a "|"
            // or "&" inside it cannot split the parameters.
            Uri uri = Uri.parse("baidumap://map/direction?" +
                    "destination=latlng:" +
                    LG +
                    "," + LA +
                    "|name:" + Uri.encode(toName) + "&mode=driving");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent); // 启动调用
        } catch (Exception e) {
            ToastUtil.showToast(context, msg);
        }
    }

    /**
     * 腾讯地图导航
     *
     * @param context 上下文
     */
    public static void gotoTengxunMap(Context context, double LG, double LA, String toAddress, String msg) {
        try {
            LatLng toLocationLatLng = new LatLng(LG, LA);
            // The address is encoded, and tocoord is written latitude,longitude from the
            // normalized LatLng.
            Uri targetUri = Uri.parse("qqmap://map/routeplan?type=drive"
                    + "&to="
                    + Uri.encode(toAddress)
                    + "&tocoord="
                    + toLocationLatLng.latitude
                    + ","
                    + toLocationLatLng.longitude
                    + "&referer=test");
            // 调用腾讯地图的app
            Intent intent = new Intent();
            // Only data is set, with no action, unlike the ACTION_VIEW intents used by the other
            // two methods.
            intent.setData(targetUri);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, msg);
        }
    }


}
