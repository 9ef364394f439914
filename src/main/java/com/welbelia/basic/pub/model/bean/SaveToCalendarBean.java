/*
 * Holder for save-to-calendar data: type, id, title, description, location, start and close times
 * as text, and reminder values. The String getters turn a null field into an empty string, so
 * callers need no null checks for them.
 */
package com.welbelia.basic.pub.model.bean;

public class SaveToCalendarBean {
    long Type;
    long Id;
    String Title;
    String Description;
    String Location;
    String StartTime;
    String CloseTime;
    //闹钟
    int[] RemindTime;

    public long getType() {
        return Type;
    }

    public long getId() {
        return Id;
    }

    public String getDescription() {
        if (Description==null) {
            return "";
        }
        return Description;
    }

    public String getLocation() {
        if (Location==null) {
            return "";
        }
        return Location;
    }

    /**
     * Unlike the String getters, this returns null when no reminder array was set.
     */
    public int[] getRemindTime() {
        return RemindTime;
    }

    public String getStartTime() {
        if (StartTime==null) {
            return "";
        }
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getCloseTime() {
        if (CloseTime==null) {
            return "";
        }
        return CloseTime;
    }

    public void setCloseTime(String closeTime) {
        CloseTime = closeTime;
    }

    public String getTitle() {
        if (Title==null) {
            return "";
        }
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
