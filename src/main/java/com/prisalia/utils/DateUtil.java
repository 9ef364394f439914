/*
 * Formats the current time as a 14-digit timestamp; Locale.US keeps the digits ASCII under any
 * device language.
 */
package com.prisalia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * @return 当前时间，格式 yyyyMMddHHmmss
     */
    public static String getDateLong() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
