package com.welbelia.utils.helper;

import android.text.TextUtils;

import org.joda.time.DateTime;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 后台时间字符串（如 "2020-01-31T09:05:00"、"2020-01-31 09:05:00"、"/Date(1580432700000)/"）转为显示格式。
 * 空串返回空串，无法解析时原样返回。
 */
public class Helper_Date {

    private static final Pattern WCF_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    /**
     * → "HH:mm"
     */
    public static String Date_Transform(String dateStr) {
        return format(dateStr, "HH:mm");
    }

    /**
     * → "yyyy/MM/dd"
     */
    public static String Date_Transform_SlashDate(String dateStr) {
        return format(dateStr, "yyyy/MM/dd");
    }

    /**
     * → "yyyy/MM/dd HH:mm"
     */
    public static String Date_Transform_ToSlashDateTime(String dateStr) {
        return format(dateStr, "yyyy/MM/dd HH:mm");
    }

    /**
     * → "yyyy-MM-dd HH:mm"
     */
    public static String Date_Transform_ToDateTime(String dateStr) {
        return format(dateStr, "yyyy-MM-dd HH:mm");
    }

    /**
     * → "yyyy-MM-dd HH:mm:ss"（可按字符串比较先后）
     */
    public static String Date_Transform_ToDateTimeSeconds(String dateStr) {
        return format(dateStr, "yyyy-MM-dd HH:mm:ss");
    }

    private static String format(String dateStr, String pattern) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        DateTime dateTime = parse(dateStr);
        return dateTime == null ? dateStr : dateTime.toString(pattern);
    }

    static DateTime parse(String dateStr) {
        String str = dateStr.trim();
        Matcher matcher = WCF_DATE.matcher(str);
        if (matcher.matches()) {
            return new DateTime(Long.parseLong(matcher.group(1)));
        }
        try {
            return new DateTime(str.replace(' ', 'T').replace('/', '-'));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
