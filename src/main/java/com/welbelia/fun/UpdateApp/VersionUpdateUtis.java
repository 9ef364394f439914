/*
 * Checks whether a package is installed and opens a package's Google Play listing. The store-app
 * path falls back to the web page when no activity can handle the market link. The single-argument
 * overloads pass the running app's own package name.
 */
package com.welbelia.fun.UpdateApp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 到 Google Play 更新 App
 */
public class VersionUpdateUtis {

    /**
     * @return 是否装有该包名的 App
     */
    public static boolean isAvilible(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // is the only failure mapped to false; flags 0 asks for no extra package details.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 以 Google Play App 打开本 App 的页面
     */
    public static void startAppPlayGoogle(Context context, String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        // Binding the intent to the Play Store package means a device without that app throws
        // ActivityNotFoundException, which sends the call to the web fallback below.
        intent.setPackage("com.android.vending");
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The fallback is itself unguarded, so a device with no browser either lets its
            // ActivityNotFoundException reach the caller.
            startWebPlayGoogle(context, appPackageName);
        }
    }

    /**
     * 以浏览器打开本 App 在 Google Play 网站的页面
     */
    public static void startWebPlayGoogle(Context context, String appPackageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 以 Google Play App 打开当前 App 的页面
     */
    public static void startAppPlayGoogle(Context context) {
        startAppPlayGoogle(context, context.getPackageName());
    }

    /**
     * 以浏览器打开当前 App 在 Google Play 网站的页面
     */
    public static void startWebPlayGoogle(Context context) {
        startWebPlayGoogle(context, context.getPackageName());
    }
}
