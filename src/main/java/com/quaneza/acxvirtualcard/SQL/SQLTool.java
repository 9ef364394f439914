/*
 * Keeps the app's card data in SQLite as two tables: hkstp_temp, a key/value store for the current
 * card's fields, and hkstp_list, with one row per saved card. Each method first fetches a writable
 * database from SqliteDBHelper into the shared db field and runs its statements. Write methods
 * then close the database again, and the helper reopens it on the next call. Boolean methods log
 * errors and return false rather than throwing. Read methods return null on failure, and methods
 * that return a Cursor leave it open for the caller to close.
 */
package com.quaneza.acxvirtualcard.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONObject;

public class SQLTool {
    /**
     * Creates the database and both tables the first time it is opened; each call below asks it
     * for a writable handle again.
     */
    private SqliteDBHelper sqliteDBHelper;
    /**
     * Reassigned by every method, so it always refers to the handle from the latest call.
     */
    private SQLiteDatabase db;
    private Context context;

    /**
     * These table names must match the ones SqliteDBHelper uses in its create statements.
     */
    private static final String TABLE_NAME = "hkstp_temp";
    private static final String TABLE_NAME2 = "hkstp_list";

    /* sql 版本 */
    public static final String sqlVersion1 = "1"; //update temp table
    public static final String sqlVersion2 = "2"; //update list table

    /**
     * These strings serve three roles: column names in hkstp_list, hkstp_Key values in hkstp_temp,
     * and field names read from the JSON passed to the insert and update methods.
     */
    public static final String activeCode = "active_code";
    public static final String card_id = "card_id";
    public static final String staffID = "ID";
    public static final String staffName = "Name";
    public static final String company_name = "company_name";
    public static final String note = "note";
    public static final String device_id = "device_id";

    public static final String requestStyle = "current";
    public static final String checkQRCode_changeBig = "checkQRCode_changeBig";

    public SQLTool(Context context) {
        sqliteDBHelper = new SqliteDBHelper(context);
        // Opening the database here makes SqliteDBHelper run onCreate on first install, so both
        // tables exist before any other call.
        this.db = sqliteDBHelper.getWritableDatabase();
        this.context = context;
    }

    //创建名片列表表（如不存在）
    public void createDB() {
        // Runs the list table's create statement on an already existing database; because it uses
        // "if not exists", calling it again has no effect.
        db = sqliteDBHelper.getWritableDatabase();
        sqliteDBHelper.createSQlWithVersion(db);
    }

    public String readData(String key) {
        // Stays "" when no row matches the key; the catch below replaces it with null on error.
        String returnValue = "";
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sqlSelect = "select * from " + TABLE_NAME
                    + " where hkstp_Key=?";
            // String.valueOf turns a null key into the text "null", so a null key is looked up as
            // that literal string.
            Cursor cursor = db.rawQuery(sqlSelect, new String[]{String.valueOf(key)});
            cursor.moveToFirst();
            StringBuffer sb = new StringBuffer();
            // Despite its name, this holds the number of matching rows, not the number of columns.
            int columnCount = cursor.getCount();
            if (columnCount == 1) {
                String kKey = cursor.getString(cursor
                        .getColumnIndex("hkstp_Key"));
                String Value = cursor.getString(cursor
                        .getColumnIndex("hkstp_Value"));
                returnValue = Value;
            } else if (columnCount > 1) {
                while (!cursor.isAfterLast()) {
                    String kKey = cursor.getString(cursor
                            .getColumnIndex("hkstp_Key"));
                    String Value = cursor.getString(cursor
                            .getColumnIndex("hkstp_Value"));
                    returnValue = Value;
                    cursor.moveToNext();
                }
            }
            // Only the cursor is closed here; the database handle stays open.
            cursor.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.v("sql-tool  ", "--read data  error----- " + e);
            returnValue = null;
        }
        return returnValue;
    }

    public Cursor sqlCurrentCardAllData() {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sqlSelect = "select * from " + TABLE_NAME;
            // The cursor is returned open, and the caller must close it.
            return db.rawQuery(sqlSelect, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.v("sql-tool  ", "--read data  error----- " + e);
            return null;
        }
    }

    public boolean insertData(String key, String value) {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sqlInsert = "insert into " + TABLE_NAME
                    + " (hkstp_Key,hkstp_Value) values (? , ?)";
            // Nothing checks for an existing key, so repeating an insert adds another row rather
            // than replacing the old one.
            db.execSQL(sqlInsert, new Object[]{String.valueOf(key), String.valueOf(value)});
            db.close();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.v("sql insert -- ", " error -- " + e);
            return false;
        }
    }

    public boolean deleteData(String key) {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sqlUpdate = "delete from " + TABLE_NAME
                    + " where hkstp_Key=?";
            // Removes every row with this key and still returns true when none matched.
            db.execSQL(sqlUpdate, new Object[]{String.valueOf(key)});
            db.close();
            return true;
        } catch (Exception e) {
            Log.v("sql tool -- ", "delete error - " + e);
            return false;
        }
    }

    public boolean updateSQLData(String key, String value) {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sqlUpdate = "update " + TABLE_NAME
                    + " set hkstp_Value = ? where hkstp_Key=?";
            // Changes every row with this key; execSQL reports no row count, so a missing key
            // still returns true.
            db.execSQL(sqlUpdate, new Object[]{String.valueOf(value), String.valueOf(key)});
            db.close();
            return true;
        } catch (Exception e) {
            Log.v("sql tool -- ", "update error - " + e);
            return false;
        }
    }

    /**
     * Seeds the five current-card keys with empty values, except company_name, which gets a fixed
     * default. With no transaction and no existence check, each call adds another set of rows, and
     * a failure partway through keeps the rows already inserted.
     */
    public void initACXParams() {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sqlInsert_active_code = "insert into " + TABLE_NAME
                    + " (hkstp_Key,hkstp_Value) values ('" + activeCode + "' , '"
                    + "" + "')";
            db.execSQL(sqlInsert_active_code);
            String sqlInsert_card_id = "insert into " + TABLE_NAME
                    + " (hkstp_Key,hkstp_Value) values ('" + card_id + "' , '"
                    + "" + "')";
            db.execSQL(sqlInsert_card_id);
            String sqlInsert_company_name = "insert into " + TABLE_NAME
                    + " (hkstp_Key,hkstp_Value) values ('" + company_name + "' , '"
                    + "Sample Holdings Co." + "')";
            db.execSQL(sqlInsert_company_name);
            String sqlInsert_ID = "insert into " + TABLE_NAME
                    + " (hkstp_Key,hkstp_Value) values ('" + staffID + "' , '"
                    + "" + "')";
            db.execSQL(sqlInsert_ID);
            String sqlInsert_Name = "insert into " + TABLE_NAME
                    + " (hkstp_Key,hkstp_Value) values ('" + staffName + "' , '"
                    + "" + "')";
            db.execSQL(sqlInsert_Name);
            db.close();
        } catch (Exception e) {
            Log.v("sql tool -- ", "init view  error - " + e);
        }
    }

    //CRUD
    public Cursor sqlReadSQLData(String key, String value) {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            // Only the value is bound; key is a column name placed straight into the SQL. For
            // example, ("card_id", "c9") runs select * from hkstp_list where card_id=? with c9
            // bound.
            String sqlSelect = "select * from " + TABLE_NAME2
                    + " where " + key + "=?";
            Log.v(" ---- read data -", " ======= sql str ======== " + sqlSelect);
            return db.rawQuery(sqlSelect, new String[]{String.valueOf(value)});
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.v("sql-tool  ", "--read data  error----- " + e);
            return null;
        }
    }

    public Cursor sqlReadAllData() {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sqlSelect = "select * from " + TABLE_NAME2;
            // The open cursor belongs to the caller, who must close it.
            return db.rawQuery(sqlSelect, null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.v("sql-tool  ", "--read data  error----- " + e);
            return null;
        }
    }

    /**
     * Returns false when value is not valid JSON, lacks a field or the insert fails. That error is
     * logged and no row is inserted. The note and device_id columns are left null.
     */
    public boolean sqlInsertSQLData(String key, String value) {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            try {
                Log.v(" -- 准备插入数据 --- ", "11");
                // The active code is read with get and rendered with String.valueOf, so a numeric
                // JSON value is stored as text.
                JSONObject jsonObject = new JSONObject(value);
                String sqlInsert = "insert into " + TABLE_NAME2
                        + " (active_code,card_id,ID,Name,company_name) values (? , ? , ? , ? , ?)";
                db.execSQL(sqlInsert, new Object[]{
                        String.valueOf(jsonObject.get(activeCode)),
                        jsonObject.getString(card_id),
                        jsonObject.getString(staffID),
                        jsonObject.getString(staffName),
                        jsonObject.getString(company_name)});
            } catch (Exception e) {
                Log.v(" json error -- ", " ------ " + e);
                // The handle is closed on this path too, so the database is not left open after a
                // failed insert.
                db.close();
                return false;
            }
            Log.v(" -- 结束插入数据 --- ", "11");
            db.close();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.v("sql insert -- ", " error --- 插入数据失败 ---- " + e);
            return false;
        }
    }

    //处理不同的更新类型 -- 根据当前 和 列表进行区分处理
    public boolean sqlUpdateAllInfoSQLData(String key, String value, String type) {
        // All five fields are read before any write, so a missing field means nothing is changed.
        // A type other than "1" or "2" also changes nothing, yet the method still returns true.
        // A null type, bad JSON or a failing statement makes it return false.
        try {
            db = sqliteDBHelper.getWritableDatabase();
            try {
                JSONObject jsonObject = new JSONObject(value);
                String _active_code = jsonObject.getString(activeCode);
                String _card_id = jsonObject.getString(card_id);
                String _id = jsonObject.getString(staffID);
                String _name = jsonObject.getString(staffName);
                String _company_name = jsonObject.getString(company_name);
                // Each update matches a fixed hkstp_Key, so it changes nothing unless
                // initACXParams or insertData has already created that key's row.
                if (type.equals(sqlVersion1)) {
                    //当前名片的更新
                    String sqlUpdate_active_code = "update " + TABLE_NAME
                            + " set hkstp_Value = ? where hkstp_Key='"
                            + activeCode + "'";
                    db.execSQL(sqlUpdate_active_code, new Object[]{_active_code});
                    String sqlUpdate_card_id = "update " + TABLE_NAME
                            + " set hkstp_Value = ? where hkstp_Key='"
                            + card_id + "'";
                    db.execSQL(sqlUpdate_card_id, new Object[]{_card_id});
                    String sqlUpdate_ID = "update " + TABLE_NAME
                            + " set hkstp_Value = ? where hkstp_Key='"
                            + staffID + "'";
                    db.execSQL(sqlUpdate_ID, new Object[]{_id});
                    String sqlUpdate_Name = "update " + TABLE_NAME
                            + " set hkstp_Value = ? where hkstp_Key='"
                            + staffName + "'";
                    db.execSQL(sqlUpdate_Name, new Object[]{_name});
                    String sqlUpdate_company_name = "update " + TABLE_NAME
                            + " set hkstp_Value = ? where hkstp_Key='"
                            + company_name + "'";
                    db.execSQL(sqlUpdate_company_name, new Object[]{_company_name});
                }
                // active_code is both set and matched, so the row is found by its code and the
                // code itself never changes here. For example, {"active_code":"A1",...} rewrites
                // every hkstp_list row whose active_code is A1.
                if (type.equals(sqlVersion2)) {
                    String updateList_sql = "update " + TABLE_NAME2
                            + " set active_code = ?, "
                            + "card_id = ?,"
                            + "ID = ?,"
                            + "Name = ?,"
                            + "company_name = ?"
                            + " where active_code=?";
                    db.execSQL(updateList_sql, new Object[]{
                            _active_code, _card_id, _id, _name, _company_name, _active_code});
                }
            } catch (Exception e) {
                Log.v(" update sql -- ", " ------ error --- " + e);
                db.close();
                return false;
            }
            db.close();
            return true;
        } catch (Exception e) {
            Log.v("sql tool -- ", "update error - " + e);
            return false;
        }
    }

    /**
     * Column names come from sqlValue and companyNameCode, and the values are bound. For example,
     * ("card_id", "c9", "note", "hi") runs update hkstp_list set note = ? where card_id=? with hi
     * and c9.
     */
    public boolean sqlUpdateInfoSQLData(String sqlValue, String jsonString, String companyNameCode, String companyNameValue) {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            String sqlUpdate = "update " + TABLE_NAME2
                    + " set " + companyNameCode + " = ? where " + sqlValue
                    + "=?";
            db.execSQL(sqlUpdate, new Object[]{String.valueOf(companyNameValue), String.valueOf(jsonString)});
            db.close();
            return true;
        } catch (Exception e) {
            Log.v("sql tool -- ", "update error - " + e);
            return false;
        }

    }

    public boolean sqlDeleteData(String sqlValue, String jsonString) {
        try {
            db = sqliteDBHelper.getWritableDatabase();
            // For example, ("active_code", "A1") deletes every list row with that code and returns
            // true even when none matched.
            String sqlDelete = "delete from " + TABLE_NAME2
                    + " where " + sqlValue + "=?";
            db.execSQL(sqlDelete, new Object[]{String.valueOf(jsonString)});
            db.close();
            return true;
        } catch (Exception e) {
            Log.v("sql tool -- ", "delete error - " + e);
            return false;
        }
    }


}
