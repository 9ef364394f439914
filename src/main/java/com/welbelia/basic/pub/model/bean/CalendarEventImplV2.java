/*
 * Value object implementing CalendarEventInter: the constructors store title, start and end times,
 * description, location, an all-day flag and reminders, and the overridden getters return them
 * unchanged. Reminders take one of two forms, a single minute count or a list of integers,
 * depending on which constructor built the object.
 */
package com.welbelia.basic.pub.model.bean;

import com.welbelia.Module.bean.calendar.CalendarEventInter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class CalendarEventImplV2 implements CalendarEventInter {
    private final String mTitle;
    private final DateTime mStartDateTime;
    private final DateTime mEndDateTime;
    private final String mDescription;
    private final String mLocation;
    private final int mReminderMinutes;
    private final boolean mIsAllDay;
    /**闹钟*/
    List<Integer> IntegerList;

    /**
     * Chains to the full constructor with empty description and location and a timed (not all-day)
     * event, leaving the reminder list null.
     */
    public CalendarEventImplV2(String title,
                                DateTime startDateTime,
                                DateTime endDateTime,
                                 int reminderMinutes) {
        this(title, startDateTime,endDateTime, "", "", reminderMinutes, false);
    }

    public CalendarEventImplV2(String title,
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
        mReminderMinutes=reminderMinutes;
        mIsAllDay=isAllDay;
    }

    /**
     * With the list form, the minute count is fixed at 0, so getReminderMinutes reports 0 and the
     * reminder values are reachable only through getIntegerList.
     */
    public CalendarEventImplV2(String title,
                               DateTime startDateTime,
                               DateTime endDateTime,
                               String description,
                               String location,
                               List<Integer> integerList,
                               boolean isAllDay) {
        mTitle = title;
        mStartDateTime = startDateTime;
        mEndDateTime = endDateTime;
        mDescription = description;
        mLocation = location;
        IntegerList=integerList;
        mReminderMinutes=0;
        mIsAllDay=isAllDay;
    }

    /**
     * Never returns null: with no list it returns a new empty list on each call that is not
     * stored, so anything added to that result is lost.
     */
    public List<Integer> getIntegerList() {
        if (IntegerList==null) {
            return new ArrayList<>();
        }
        return IntegerList;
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
