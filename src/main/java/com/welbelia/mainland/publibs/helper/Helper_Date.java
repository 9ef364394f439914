package com.welbelia.mainland.publibs.helper;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * 日期计算。
 */
public class Helper_Date {

    /**
     * @param date 后台时间，如 "2020-01-31T23:59:59"
     * @return 从今天到 date 那天相隔的天数（当天为 0，已过为负数）
     */
    public static int getGapCount(String date) {
        return Days.daysBetween(LocalDate.now(), new DateTime(date.trim().replace(' ', 'T')).toLocalDate()).getDays();
    }
}
