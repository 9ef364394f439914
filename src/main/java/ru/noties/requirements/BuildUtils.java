/*
 * Checks whether the device's API level, read once at class load, meets a minimum.
 */
package ru.noties.requirements;

import android.os.Build;

public abstract class BuildUtils {

    private static final int SDK_VERSION = Build.VERSION.SDK_INT;

    public static boolean isAtLeast(int apiLevel) {
        return SDK_VERSION >= apiLevel;
    }

    private BuildUtils() {}
}
