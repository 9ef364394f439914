/*
 * Opens this app's notification settings. From Android 8.0 it uses the documented action and
 * package extra; below that it uses a string action with package and uid extras. If no activity
 * handles the intent, it opens the app details screen, and a second failure is only printed.
 */
package com.welbelia.utils.thirdParty.guide.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 打開系統中本應用的通知設置頁面
 */
public class PermissionUtil {

    /**
     * 打開本應用的通知設置; 系統不支持時打開應用詳情頁面
     */
    public static void GoToSetting(Activity activity) {
        // A null activity does nothing.
        if (activity == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", activity.getPackageName());
            intent.putExtra("app_uid", activity.getApplicationInfo().uid);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            details.setData(Uri.fromParts("package", activity.getPackageName(), null));
            try {
                activity.startActivity(details);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }
}
