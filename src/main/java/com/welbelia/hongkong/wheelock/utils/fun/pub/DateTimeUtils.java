/*
 * Turns a date into the first and last second of its day, either directly or from a yyyy/MM/dd
 * string, for date range filters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.pub;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 日期筛选用的起止时间：起始为当日 00:00:00，结束为当日 23:59:59
 */
public class DateTimeUtils {

    /** 页面上显示的日期格式，与 Helper_Date.Date_Transform_SlashDate 一致 */
    private static final DateTimeFormatter SLASH_DATE = DateTimeFormat.forPattern("yyyy/MM/dd");

    public static DateTime getStartDateTime(DateTime dateTime) {
        return dateTime.withTimeAtStartOfDay();
    }

    public static DateTime getEndDateTime(DateTime dateTime) {
        // Milliseconds are set to 0, so the end is 23:59:59.000 and a time such as 23:59:59.500
        // falls after it.
        return dateTime.withTime(23, 59, 59, 0);
    }

    /**
     * @param dateStr 如 "2024/05/01"
     */
    public static DateTime getStartDateTimeFromStr(String dateStr) {
        return getStartDateTime(SLASH_DATE.parseDateTime(dateStr));
    }

    /**
     * @param dateStr 如 "2024/05/01"
     */
    public static DateTime getEndDateTimeFromStr(String dateStr) {
        return getEndDateTime(SLASH_DATE.parseDateTime(dateStr));
    }
}
