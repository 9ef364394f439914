/*
 * Builds one event from a summary and start and end time strings through
 * Helper_Calendar.createEvent4Hk, inserts it into the calendar whose id was given with one
 * blocking call in the task's background step, then prints the created event's link.
 */
package com.welbelia.utils.calendar;

import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.google.api.services.calendar.model.Event;

import java.io.IOException;

public class AsyncInsertEvent extends CalendarAsyncTask {

    private String mCalendarId;
    private String mSummary;
    private String mStartTimeStr;
    private String mEndTimeStr;

    public AsyncInsertEvent(CalendarEditionPresenter calendarEditionPresenter, String summary, String startTimeStr, String endTimeStr, String CalendarId) {
        super(calendarEditionPresenter);
        this.mSummary = summary;
        this.mStartTimeStr = startTimeStr;
        this.mEndTimeStr = endTimeStr;
        this.mCalendarId = CalendarId;
    }

    @Override
    protected void doInBackground() throws IOException {
        Event event = Helper_Calendar.createEvent4Hk(mSummary, mStartTimeStr, mEndTimeStr);
        // Unlike the batch task, this targets mCalendarId rather than "primary".
        Event createdEvent = getPresenter().getClient().events().insert(mCalendarId, event).execute();
        System.out.printf("Event created: %s\n", createdEvent.getHtmlLink());
    }
}
