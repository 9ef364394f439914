/*
 * Opens a maker-specific auto-start or power-saving screen, chosen by the maker name from
 * PermissionDisplayUtil. When the target can't be started, it falls back to this app's details
 * screen. Both public methods build an intent and go through start, which reports success as a
 * boolean.
 */
package com.welbelia.utils.thirdParty.guide.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打開各廠商的自啟動管理和省電設置頁面, 找不到時打開本應用的詳情頁面
 */
public class OpenAutoStartUtil {

    /**
     * 打開自啟動 (後台保護) 管理頁面
     */
    public static void jumpStartInterface(Context context) {
        ComponentName component;
        String mobileType = PermissionDisplayUtil.getMobileType();
        // Null is mapped to empty because switching on a null String throws NullPointerException,
        // and any unlisted maker lands on default.
        switch (mobileType == null ? "" : mobileType) {
            case "xiaomi":
                component = new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity");
                break;
            case "huawei":
                component = new ComponentName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
                break;
            case "samsung":
                component = new ComponentName("com.samsung.android.lool",
                        "com.samsung.android.sm.ui.battery.BatteryActivity");
                break;
            default:
                component = null;
                break;
        }
        Intent intent = new Intent();
        if (component != null) {
            intent.setComponent(component);
        }
        // With no known component the bare intent is never started, and the details screen opens
        // directly.
        if (component == null || !start(context, intent)) {
            openAppDetails(context);
        }
    }

    /**
     * 打開省電設置頁面
     */
    public static void powerSaving(Context context) {
        Intent intent;
        if ("xiaomi".equals(PermissionDisplayUtil.getMobileType())) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"));
            // Passes this app's package name to the maker's screen.
            intent.putExtra("package_name", context.getPackageName());
        } else {
            // Other makers get the standard battery saver settings screen.
            intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
        }
        if (!start(context, intent)) {
            openAppDetails(context);
        }
    }

    private static void openAppDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // The result is ignored: if the details screen also fails, nothing further happens.
        start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }
}
