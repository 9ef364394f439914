/*
 * Static helpers: one builds a Google API Event in the Hong Kong time zone, and the other deletes
 * events by exact title from the device calendar provider.
 */
package com.welbelia.utils.calendar.model;

import android.content.Context;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;

/**
 * 日曆事件輔助方法
 */
public class Helper_Calendar {

    /**
     * IANA zone id stored on both the start and the end.
     */
    private static final String TIME_ZONE_HK = "Asia/Hong_Kong";

    /**
     * 建立香港時區的 Google 日曆事件
     *
     * @param startTimeStr 開始時間, RFC 3339 格式, 如 2024-05-01T10:00:00+08:00
     * @param endTimeStr   結束時間, 格式同上
     */
    public static Event createEvent4Hk(String summary, String startTimeStr, String endTimeStr) {
        Event event = new Event();
        event.setSummary(summary);
        // A malformed string makes parseRfc3339 throw. The offset inside the string fixes the
        // instant, and the zone id is stored alongside it.
        event.setStart(new EventDateTime().setDateTime(DateTime.parseRfc3339(startTimeStr)).setTimeZone(TIME_ZONE_HK));
        event.setEnd(new EventDateTime().setDateTime(DateTime.parseRfc3339(endTimeStr)).setTimeZone(TIME_ZONE_HK));
        return event;
    }

    /**
     * 刪除本機日曆中標題為 title 的事件
     *
     * @return 刪除的事件數, 沒有日曆權限時為 0
     */
    public static int deleteEvent(Context context, String title) {
        if (context == null || TextUtils.isEmpty(title)) {
            return 0;
        }
        try {
            // Title matched exactly through a bound argument, so every event with that title in
            // every device calendar is deleted.
            return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " = ?", new String[]{title});
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
