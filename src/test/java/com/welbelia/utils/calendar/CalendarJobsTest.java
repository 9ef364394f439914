/*
 * Adds one event to the device calendar through the inbox page's shared fragment and removes it
 * again. The test grants the calendar permissions, logs in, starts the inbox from a plain activity
 * and finds the CaBaseViewFragment among its fragments; insertCalendarEvent returns the new event
 * ids, which are checked against a CalendarContract query before deleteCalendarEvent removes the
 * first one.
 */
package com.welbelia.utils.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.inboxMsg.view.base.InboxMsgActivity;
import com.welbelia.basic.pub.model.bean.CalendarEventImplV2;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * OT07 add events to the device's calendar (the pages' shared insertCalendarEvent, here from the inbox page), and remove them.
 */
public class CalendarJobsTest extends JobTest {

    /** OT07: an event goes into the device's writable calendar with its reminder; deleting it removes it. */
    @Test
    public void ot07_addAndRemoveCalendarEvent() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        logIn("demo", "demo1234");
        InboxMsgActivity.start(Robolectric.buildActivity(Activity.class).setup().get());
        InboxMsgActivity inbox = launch(InboxMsgActivity.class, waitForStarted(InboxMsgActivity.class));
        // Keeps the last CaBaseViewFragment found among the inbox's fragments.
        CaBaseViewFragment page = null;
        for (Fragment f : inbox.getSupportFragmentManager().getFragments()) {
            if (f instanceof CaBaseViewFragment) {
                page = (CaBaseViewFragment) f;
            }
        }
        ArrayList<CalendarEventImplV2> events = new ArrayList<>();
        DateTime start = new DateTime(2026, 12, 20, 10, 0);
        events.add(new CalendarEventImplV2("Clubhouse: tennis court", start, start.plusHours(1), 30));
        final ArrayList<Long> ids = new ArrayList<>();
        // Results come back through the observable; idle() runs queued main-thread work so ids is
        // filled before it is checked.
        page.insertCalendarEvent(events).subscribe(ids::addAll);
        idle();
        assertEquals(1, ids.size());
        // Looks the event up by the returned id; HAS_ALARM of 1 shows the event carries a
        // reminder.
        try (Cursor c = mApp.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events.TITLE, CalendarContract.Events.HAS_ALARM},
                CalendarContract.Events._ID + "=?", new String[]{String.valueOf(ids.get(0))}, null)) {
            c.moveToFirst();
            assertEquals("Clubhouse: tennis court", c.getString(0));
            assertEquals(1, c.getInt(1));
        }
        // A one-slot array because the lambda cannot assign a local variable.
        final int[] deleted = new int[1];
        page.deleteCalendarEvent(ids.get(0)).subscribe(n -> deleted[0] = n);
        idle();
        // deleteCalendarEvent reports the number of rows removed: one for the single event.
        assertEquals(1, deleted[0]);
    }
}
