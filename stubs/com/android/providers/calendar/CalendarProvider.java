/*
 * Stand-in for the device's calendar provider (authority com.android.calendar, android.provider.CalendarContract),
 * which the JVM host has not: one local calendar that the app may write to, and the events and reminders written to
 * it, kept in SQLite (query, insert, delete by id or by selection, with parameters).
 */
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CalendarContract;

public class CalendarProvider extends ContentProvider {

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLES = {"Calendars", "Events", "Reminders"};

    static {
        // Only the calendars, events and reminders paths, with or without an id, are matched. URIs
        // such as instances or attendees throw IllegalArgumentException here, where the platform
        // provider serves them.
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(CalendarContract.AUTHORITY, TABLES[i].toLowerCase(), i * 2);
            MATCHER.addURI(CalendarContract.AUTHORITY, TABLES[i].toLowerCase() + "/#", i * 2 + 1);
        }
    }

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "calendar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_displayName TEXT,"
                        + " calendar_access_level INTEGER, isPrimary INTEGER)");
                db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER, title TEXT,"
                        + " description TEXT, eventLocation TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER,"
                        + " eventTimezone TEXT, hasAlarm INTEGER)");
                db.execSQL("CREATE TABLE Reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                        + " minutes INTEGER, method INTEGER)");
                ContentValues local = new ContentValues();
                local.put("calendar_displayName", "Phone");
                local.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER);
                local.put("isPrimary", 1);
                db.insert("Calendars", null, local);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private String table(Uri uri) {
        int match = MATCHER.match(uri);
        if (match < 0) {
            throw new IllegalArgumentException("Unknown calendar URI " + uri);
        }
        return TABLES[match / 2];
    }

    private static boolean byId(Uri uri) {
        return MATCHER.match(uri) % 2 == 1;
    }

    private static String where(Uri uri, String selection) {
        if (!byId(uri)) {
            return selection;
        }
        return "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values are stored as given, with no check for required event columns such as dtstart or
        // eventTimezone as the platform provider makes. A column not created in onCreate, such as
        // duration or rrule, makes SQLite reject the row, so this returns null.
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI here, where the platform provider reports a MIME type for event URIs.
        return null;
    }
}
