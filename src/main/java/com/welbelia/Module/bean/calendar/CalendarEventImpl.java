/*
 * Holds the values of one calendar event; they are set once in the constructor and returned
 * unchanged by the CalendarEventInter getters.
 */
package com.welbelia.Module.bean.calendar;

import org.joda.time.DateTime;

/**
 * 不可变的日历事件
 */
public class CalendarEventImpl implements CalendarEventInter {
    private final String mTitle;
    /**
     * Joda-Time DateTime is itself immutable, so the event's dates cannot change after
     * construction.
     */
    private final DateTime mStartDateTime;
    private final DateTime mEndDateTime;
    private final String mDescription;
    private final String mLocation;
    private final int mReminderMinutes;
    private final boolean mIsAllDay;

    /**
     * No checks are made, so null strings or dates, an end before the start, or a negative
     * reminder are all stored as given.
     */
    public CalendarEventImpl(String title,
                             DateTime startDateTime,
                             DateTime endDateTime,
                             String description,
                             String location,
                             int reminderMinutes,
                             boolean isAllDay) {
        mTitle = title;
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
        mDescription = description;
        mLocation = location;
        // Under the interface's rule, 0 means no reminder; for example, 15 asks for an alert
        // fifteen minutes before the start.
        mReminderMinutes = reminderMinutes;
        mIsAllDay = isAllDay;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public DateTime getStartDateTime() {
        return mStartDateTime;
    }

    @Override
    public DateTime getEndDateTime() {
        return mEndDateTime;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getLocation() {
        return mLocation;
    }

    @Override
    public int getReminderMinutes() {
        return mReminderMinutes;
    }

    @Override
    public boolean isAllDay() {
        return mIsAllDay;
    }
}
