/*
 * Formats, parses and shifts dates for display. Most string results come from formatDate, which
 * builds a new SimpleDateFormat with Locale.CHINA on every call. The getFirstDayOf, getPreDays and
 * getTomorrow helpers move a Calendar set to the current moment and format the result as
 * yyyy-MM-dd. Date arithmetic goes through add and field reads go through get, each of which
 * copies the Date into a fresh default-zone Calendar. String inputs to addDay and addSecond fall
 * back to the current time when they fail to parse, and LongTimeToString accepts epoch numbers in
 * either seconds or milliseconds.
 */
package com.prisalia.lib.domain.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理类
 */
public class DateUtil {

    public static final String dtShort = "yyyyMMdd";
    public static final String dtShortWithMinus = "yyyy-MM-dd";
    public static final String simple = "yyyy-MM-dd HH:mm:ss";
    public static final String dtTime = "HH:mm:ss";
    public static final String dtLong = "yyyyMMddHHmmss";
    private static final int WEEKDAYS = 7;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) is the first entry.
     */
    private static final String[] WEEK = {"周日", "周一", "周二",
            "周三", "周四", "周五", "周六"};
    /**
     * Shared parsers built with the default locale; getMinDate, formatLongStringTime and
     * formatShortStringTimeToSecTime parse through them rather than creating their own.
     */
    public static final SimpleDateFormat nLongStringTimeDf = new SimpleDateFormat(simple);
    public static final SimpleDateFormat nShortStringTimeDf = new SimpleDateFormat(dtShortWithMinus);
    /**
     * Filled lazily by getMinDate and stays null if its fixed string fails to parse.
     */
    static Date minDate;

    public static Date getMinDate() {
        if (minDate == null) {
            try {
                minDate = nLongStringTimeDf.parse("1900-01-01 00:00:00");
            } catch (ParseException e) {
            }
        }
        return minDate;
    }

    /**
     * 根据任意格式转换为Date对象
     *
     * @param str    输入的日期
     * @param format 格式
     */
    public static Date paresDate(String str, String format) {
        Date result = null;
        // Uses the default locale, whereas formatDate pins Locale.CHINA.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            result = simpleDateFormat.parse(str);
            // Date.compareTo returns -1 when result is earlier, so anything before getMinDate's
            // lower bound is rejected as null.
            if (result.compareTo(getMinDate()) == -1) {
                result = null;
            }
        } catch (ParseException e) {
        }
        // Null when the input does not parse or falls below the lower bound.
        return result;
    }

    /**
     * 获取当前的日期时间,格式为yyyy-MM-dd HH:mm:ss
     */
    public static String getDateFormatter() {
        return formatDate(new Date(), simple);
    }

    public static String getDateLong() {
        return formatDate(new Date(), dtLong);
    }

    /**
     * 获取当前的日期,格式为yyyyMMdd
     */
    public static String getDate() {
        return formatDate(new Date(), dtShort);
    }

    /**
     * 获取当前的日期,格式为yyyy-MM-dd
     */
    public static String getToday() {
        return formatDate(new Date(), dtShortWithMinus);
    }

    public static String getPreDays(int number) {
        // Goes number days back; a negative number moves forward, so getPreDays(-2) gives the day
        // after tomorrow.
        return formatDate(addDay(new Date(), -number), dtShortWithMinus);
    }

    public static String getTomorrow() {
        return formatDate(addDay(new Date(), 1), dtShortWithMinus);
    }

    public static String getTomorrow(String date) {
        // If date is not in yyyy-MM-dd form, addDay(String, int) substitutes the current time, and
        // this returns tomorrow relative to now.
        return formatDate(addDay(date, 1), dtShortWithMinus);
    }

    /**
     * Returns the longer of this month and last month; in March this gives 31, since March has 31
     * days and February 28 or 29.
     */
    public static int getMaxDaysOfLastTwoMonth() {

        Date dateNow = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateNow);
        // Moving to day 1 first makes the month step below land on the first day of the previous
        // month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        int maxDaysThisMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        cal.add(Calendar.MONTH, -1);
        int maxDaysLastMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        return Math.max(maxDaysThisMonth, maxDaysLastMonth);
    }

    public static String getFirstDayOfWeek() {
        //本周第一天
        Date dateNow = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateNow);

        //获取星期几
        int week = cal.get(Calendar.DAY_OF_WEEK);
        // Maps Calendar's Sunday=1..Saturday=7 onto Monday=1..Sunday=7, so Wednesday's 4 becomes
        // 3.
        week = (week == Calendar.SUNDAY) ? 7 : week - 1;

        //用当前日期减去n-1天
        cal.add(Calendar.DATE, -(week - 1));

        // Stepping back week-1 days lands on Monday: a Wednesday (3) goes back 2 days and a Sunday
        // (7) goes back 6.
        return formatDate(cal.getTime(), dtShortWithMinus);
    }

    public static String getFirstDayOfPreWeek() {
        //上周第一天
        Date dateNow = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateNow);

        //获取星期几
        int week = cal.get(Calendar.DAY_OF_WEEK);
        week = (week == Calendar.SUNDAY) ? 7 : week - 1;

        //用当前日期减去n+6天
        cal.add(Calendar.DATE, -(week + 6));

        // Stepping back week+6 days reaches the Monday one week earlier; a Wednesday (3) goes back
        // 9 days.
        return formatDate(cal.getTime(), dtShortWithMinus);
    }

    public static String getFirstDayOfMonth() {
        //本月第一天
        Date dateNow = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateNow);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Only the date part is formatted, so the time of day that cal keeps from now does not
        // matter.
        return formatDate(cal.getTime(), dtShortWithMinus);
    }

    public static String getFirstDayOfPreMonth() {
        //本月第一天
        Date dateNow = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateNow);
        cal.set(Calendar.DAY_OF_MONTH, 1);

        //上月第一天
        cal.add(Calendar.MONTH, -1);

        // Because day 1 is set before the month is subtracted, the result is the first day of the
        // previous month.
        return formatDate(cal.getTime(), dtShortWithMinus);
    }

    public static String formatDate(Date date, String dateFormat) {
        // A null date or an empty pattern gives an empty string instead of an exception.
        if (date == null || TextUtils.isEmpty(dateFormat))
            return "";

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        return sdf.format(date);
    }

    public static String getFirstDayOfYear() {
        //本年第一天
        Date dateNow = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateNow);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // MONTH is zero-based, so 0 is January; together with day 1 this is the first day of the
        // current year.
        cal.set(Calendar.MONTH, 0);
        return formatDate(cal.getTime(), dtShortWithMinus);
    }

    public static String getFirstDayOfPreYear() {
        //上年第一天
        Date dateNow = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dtShortWithMinus, Locale.CHINA);
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateNow);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, 0);
        // The year is subtracted after January 1 is set, which gives January 1 of the previous
        // year.
        cal.add(Calendar.YEAR, -1);
        return formatDate(cal.getTime(), dtShortWithMinus);
    }

    public static Date addYear(Date d, int year) {
        return add(Calendar.YEAR, d, year);
    }

    /**
     * 天数添加
     *
     * @param d
     * @param day
     */
    private static Date addDay(Date d, int day) {
        return add(Calendar.DATE, d, day);
    }

    private static Date addSecond(Date time, final int amount) {
        return add(Calendar.SECOND, time, amount);
    }

    public static int getYear(Date d) {
        return get(Calendar.YEAR, d);
    }

    public static int getMonth(Date d) {
        // Calendar.MONTH is zero-based: January returns 0 and December returns 11.
        return get(Calendar.MONTH, d);
    }

    public static int getDay(Date d) {
        return get(Calendar.DAY_OF_MONTH, d);
    }

    /**
     * Reads one Calendar field of d in the default time zone and locale.
     */
    public static int get(int field, Date d) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        return cal.get(field);
    }

    /**
     * 基本时间项添加
     *
     * @param element
     * @param d
     * @param value
     */
    public static Date add(int element, Date d, int value) {
        // Calendar.add carries overflow into the larger fields, so adding one day to the 31st
        // rolls into the next month; d itself is left unchanged.
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        cal.add(element, value);
        return cal.getTime();
    }

    /**
     * Parses time as yyyy-MM-dd, giving midnight of that day; an unparsable string uses the
     * current moment instead of failing.
     */
    public static Date addDay(String time, final int amount) {
        Date result = null;
        SimpleDateFormat sdf = new SimpleDateFormat(dtShortWithMinus, Locale.CHINA);
        try {
            result = sdf.parse(time);
        } catch (ParseException e) {
            result = new Date();
        }
        return addDay(result, amount);
    }

    /**
     * Parses time as yyyy-MM-dd HH:mm:ss; an unparsable string uses the current moment instead.
     */
    public static Date addSecond(String time, final int amount) {
        Date result = null;
        SimpleDateFormat sdf = new SimpleDateFormat(simple, Locale.CHINA);
        try {
            result = sdf.parse(time);
        } catch (ParseException e) {
            result = new Date();
        }
        return addSecond(result, amount);
    }

    /**
     * 日期转字符串
     *
     * @param date
     */
    public static String dateToShort(Date date) {
        // Null gives a dash placeholder rather than the empty string that formatDate returns.
        if (date == null) {
            return "——";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.dtShortWithMinus, Locale.CHINA);
        return sdf.format(date);
    }

    /**
     * 将Time类型转化为字符串
     *
     * @param time
     */
    public static String dateToTime(Time time) {
        if (time == null) {
            return "——";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.dtTime, Locale.CHINA);
        return sdf.format(time);
    }

    /**
     * 将Timestamp类型转化为字符串
     *
     * @param timestamp
     */
    public static String dateToLong(Timestamp timestamp) {
        if (timestamp == null) {
            return "——";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.simple, Locale.CHINA);
        return sdf.format(timestamp);
    }

    /**
     * 长整型转字符串
     *
     * @param mTime
     */
    public static String LongTimeToLongString(long mTime) {
        return LongTimeToString(simple, mTime);
    }

    public static String LongTimeToShortString(long mTime) {
        return LongTimeToString(dtShortWithMinus, mTime);
    }

    public static String LongTimeToString(String form, long mTime) {
        long time = mTime;
        // 小于该值视为以秒为单位，转换为毫秒
        if (mTime < 10000000000l) {
            // Values below 10000000000 are treated as seconds, so 1500000000 becomes 1500000000000
            // ms; values of 10000000000 and above pass through as milliseconds.
            time = mTime * 1000;
        }
        CharSequence charSequence = null;
        charSequence = DateFormat.format(form, time);
        return charSequence.toString();
    }

    /**
     * 转换为星期字符串
     */
    public static String DateToWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayIndex = cal.get(Calendar.DAY_OF_WEEK);
        // Guards the array index; Sunday (1) maps to WEEK[0].
        if (dayIndex < 1 || dayIndex > WEEKDAYS) {
            return null;
        }
        return WEEK[dayIndex - 1];
    }

    /**
     * 把日期字符串转换成自定义格式的串
     *
     * @param findSchString
     * @param srcTimeString
     */
    public static String formatLongStringTime(String findSchString, String srcTimeString) {

        // Starts from the current time, which is kept if srcTimeString is not in yyyy-MM-dd
        // HH:mm:ss form.
        Date data = new Date();
        try {
            data = nLongStringTimeDf.parse(srcTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // getTime gives milliseconds, which LongTimeToString then formats with the caller's
        // pattern.
        return LongTimeToString(findSchString, data.getTime());
    }

    /**
     * 将短日期转化为秒
     * @param strShoreTime
     */
    public static String formatShortStringTimeToSecTime(String strShoreTime){
        // Starts from the current time, which is kept if strShoreTime is not in yyyy-MM-dd form.
        Date data = new Date();
        try {
            data = nShortStringTimeDf.parse(strShoreTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Seconds since the epoch for midnight of the parsed day in the default time zone,
        // returned as a decimal string.
        return  data.getTime() / 1000 + "";
    }

}
