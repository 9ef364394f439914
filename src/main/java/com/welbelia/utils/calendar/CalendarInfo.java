/*
 * Mutable id and summary pair built from either a Calendar or a CalendarListEntry. It sorts by
 * summary, and toString returns the summary.
 */
package com.welbelia.utils.calendar;

import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.CalendarListEntry;

/**
 * 一個 Google 日曆的 id 和名稱, 按名稱排序
 */
public class CalendarInfo implements Comparable<CalendarInfo>, Cloneable {

    String id;
    String summary;

    CalendarInfo(Calendar calendar) {
        update(calendar);
    }

    CalendarInfo(CalendarListEntry calendar) {
        update(calendar);
    }

    void update(Calendar calendar) {
        id = calendar.getId();
        summary = calendar.getSummary();
    }

    void update(CalendarListEntry calendar) {
        id = calendar.getId();
        summary = calendar.getSummary();
    }

    @Override
    public String toString() {
        // Returns the summary, which may be null.
        return summary;
    }

    @Override
    public int compareTo(CalendarInfo other) {
        // A null summary compares as an empty string, so it sorts first. The order is
        // case-sensitive String order.
        String a = summary == null ? "" : summary;
        String b = other.summary == null ? "" : other.summary;
        return a.compareTo(b);
    }

    @Override
    public Object clone() {
        // Shallow copy; the only fields are Strings, which are immutable.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
