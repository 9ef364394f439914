/*
 * Read-only contract for an event to be written to the system calendar: title, start and end
 * times, description, location, reminder minutes and an all-day flag.
 */
package com.welbelia.Module.bean.calendar;

import org.joda.time.DateTime;

/**
 * 要写入系统日历的事件
 */
public interface CalendarEventInter {

    String getTitle();

    DateTime getStartDateTime();

    DateTime getEndDateTime();

    String getDescription();

    String getLocation();

    /**
     * 开始前多少分钟提醒, 0 表示不提醒
     */
    int getReminderMinutes();

    boolean isAllDay();
}
