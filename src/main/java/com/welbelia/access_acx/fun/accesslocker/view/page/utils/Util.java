/*
 * Timestamp text for locker logs, with milliseconds, in the device's default time zone.
 */
package com.welbelia.access_acx.fun.accesslocker.view.page.utils;

import org.joda.time.DateTime;

public class Util {
    /**
     * @return 现在的时间，如 "2019-05-01 12:00:00.123"
     */
    public static String getFormatTime() {
        return DateTime.now().toString("yyyy-MM-dd HH:mm:ss.SSS");
    }
}
