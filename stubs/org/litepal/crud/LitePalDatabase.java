/*
 * Stand-in for LitePal 1.x (org.litepal; not served by any registry): opens the SQLite database named in
 * assets/litepal.xml (dbname, default "litepal"), creates each model's table on first use and adds the columns
 * of fields that the table lacks.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens one shared SQLite database named from litepal.xml's dbname (".db" appended, "litepal" when
 * absent), creates a model's table the first time open() sees that class, and only adds missing
 * columns; unlike LitePal, which creates tables from the litepal.xml mapping list and upgrades by
 * that file's version, this stub ignores the mapping and version and never drops or changes
 * columns.
 */
final class LitePalDatabase {

    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sReadyTables = new HashSet<>();

    private LitePalDatabase() {
    }

    static synchronized SQLiteDatabase open(Class<?> modelClass) {
        if (sHelper == null) {
            Context context = LitePalApplication.getContext();
            // The version is fixed at 1 and both callbacks are empty, so a changed litepal.xml
            // version triggers no upgrade here, unlike LitePal.
            sHelper = new SQLiteOpenHelper(context, dbName(context) + ".db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sReadyTables.add(modelClass)) {
            prepareTable(db, modelClass);
        }
        return db;
    }

    private static String dbName(Context context) {
        try (InputStream in = context.getAssets().open("litepal.xml");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            Matcher m = Pattern.compile("<dbname\\s+value\\s*=\\s*\"([^\"]+)\"").matcher(scanner.hasNext() ? scanner.next() : "");
            if (m.find()) {
                return m.group(1).replaceAll("\\.db$", "");
            }
        } catch (Exception ignored) {
            // no litepal.xml: default name
        }
        return "litepal";
    }

    private static void prepareTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = tableName(modelClass);
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                existing.add(cursor.getString(nameIndex).toLowerCase());
            }
        } finally {
            cursor.close();
        }
        for (Field field : columnFields(modelClass)) {
            if (!existing.contains(field.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + field.getName() + "\" " + sqlType(field.getType()));
            }
        }
    }

    static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName();
    }

    static List<Field> columnFields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (DataSupport.isColumn(field)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static void setIdField(Object model, long id) {
        for (Class<?> c = model.getClass(); c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ("id".equalsIgnoreCase(field.getName())) {
                    try {
                        field.setAccessible(true);
                        if (field.getType() == long.class || field.getType() == Long.class) {
                            field.set(model, id);
                        } else if (field.getType() == int.class || field.getType() == Integer.class) {
                            field.set(model, (int) id);
                        }
                    } catch (IllegalAccessException ignored) {
                        // not settable: the row id stays in baseObjId
                    }
                    return;
                }
            }
        }
    }

    static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(column, ((Date) value).getTime());
        } else if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else {
            values.put(column, value.toString());
        }
    }

    static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        return new Date(cursor.getLong(index));
    }
}
