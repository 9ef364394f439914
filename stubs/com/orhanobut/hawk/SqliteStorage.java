/*
 * Stand-in for Hawk 1.x (com.orhanobut.hawk; not served in 1.x): Hawk's values in an SQLite table (key, value).
 */
package com.orhanobut.hawk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SqliteStorage implements Storage {

    private static final String TABLE = "hawk";

    private final SQLiteOpenHelper helper;

    SqliteStorage(Context context) {
        helper = new SQLiteOpenHelper(context, "Hawk", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public boolean put(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        return helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public String get(String key) {
        Cursor c = helper.getReadableDatabase().query(TABLE, new String[]{"value"}, "key = ?", new String[]{key}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    @Override
    public boolean delete(String key) {
        return helper.getWritableDatabase().delete(TABLE, "key = ?", new String[]{key}) > 0;
    }

    @Override
    public boolean contains(String key) {
        return get(key) != null;
    }
}
