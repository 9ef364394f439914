/*
 * Reads the running app's installed version code from the PackageManager.
 */
package com.prisalia.lib.domain.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /**
     * @return 本 App 的版本号；取不到时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
