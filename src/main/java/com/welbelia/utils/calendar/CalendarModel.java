/*
 * Keeps an in-memory map of calendars keyed by id, wrapping each Calendar or CalendarListEntry
 * from the Google Calendar API in a CalendarInfo. Every method synchronizes on the map, and add
 * and reset call get and add while already holding that lock, which works because Java monitors
 * are reentrant. add inserts a new CalendarInfo or updates the existing one in place, reset
 * rebuilds the map from a list, and toSortedArray returns sorted clones.
 */
package com.welbelia.utils.calendar;

import com.google.api.services.calendar.model.Calendar;
import com.google.api.services.calendar.model.CalendarListEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarModel {
    private final Map<String, CalendarInfo> calendars = new HashMap<String, CalendarInfo>();

    int size() {
        synchronized (calendars) {
            return calendars.size();
        }
    }

    void remove(String id) {
        synchronized (calendars) {
            calendars.remove(id);
        }
    }

    CalendarInfo get(String id) {
        synchronized (calendars) {
            return calendars.get(id);
        }
    }

    /**
     * Adding an id that is already present calls update on the existing CalendarInfo instead of
     * replacing it, so objects already returned by get reflect the change.
     */
    void add(Calendar calendar) {
        synchronized (calendars) {
            CalendarInfo info = get(calendar.getId());
            if (info == null) {
                calendars.put(calendar.getId(), new CalendarInfo(calendar));
            } else {
                info.update(calendar);
            }
        }
    }

    void add(CalendarListEntry calendar) {
        synchronized (calendars) {
            CalendarInfo info = get(calendar.getId());
            if (info == null) {
                calendars.put(calendar.getId(), new CalendarInfo(calendar));
            } else {
                info.update(calendar);
            }
        }
    }


    /**
     * Clearing and re-adding happen under one lock, so other threads never see a half-built map;
     * two list entries with the same id collapse into one CalendarInfo, updated last by the later
     * entry.
     */
    void reset(List<CalendarListEntry> list) {
        synchronized (calendars) {
            calendars.clear();
            for (CalendarListEntry entry : list) {
                add(entry);
            }
        }
    }

    /**
     * Each entry is cloned before sorting by CalendarInfo's natural order, so the returned array
     * is separate from the map; an empty model yields an empty array.
     */
    public CalendarInfo[] toSortedArray() {
        synchronized (calendars) {
            List<CalendarInfo> result = new ArrayList<CalendarInfo>();
            for (CalendarInfo info : calendars.values()) {
                result.add((CalendarInfo) info.clone());
            }
            Collections.sort(result);
            return result.toArray(new CalendarInfo[0]);
        }
    }

}
