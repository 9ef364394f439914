/*
 * Stores reports that are not sent yet as JSON text in a private SQLite table, and limits every
 * query to the user id captured at construction. Saving a report deletes any row with the same
 * user and report id and inserts a fresh one, so the auto-increment row id records the order of
 * the latest saves. Reading returns rows sorted by that id, and the inverted read reverses the
 * same list.
 */
package com.welbelia.fun.malfunction.malfunctionform.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 暂不上传的报修单，存在本机的 SQLite 数据库（每行一张报修单，以 JSON 保存），按用户分开，以报修单 Id 区分
 */
public class MalfunctionLocalSrDb {
    private static final String DB_NAME = "malfunction_local.db";
    private static final String TABLE = "LocalMalfunction";

    /**
     * Built on the application context, so holding this object does not keep an activity alive.
     */
    private final DbHelper mDbHelper;
    private final String mUserId;

    public MalfunctionLocalSrDb(Context context, UserInterface user) {
        mDbHelper = new DbHelper(context.getApplicationContext());
        // Fixed at construction; a different user needs a new instance.
        mUserId = user.getUserId();
    }

    /**
     * 同一 Id 的报修单已存在时以新的代替（排在最后）
     */
    public void insertBuzObj(MalfunctionBean malfunctionBean) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Deleting and then inserting, rather than updating, moves the report to the end of the
        // RowId order.
        db.delete(TABLE, "UserId = ? AND MalfunctionId = ?", new String[]{mUserId, malfunctionBean.getMalfunctionId()});
        ContentValues values = new ContentValues();
        values.put("UserId", mUserId);
        values.put("MalfunctionId", malfunctionBean.getMalfunctionId());
        values.put("Json", new Gson().toJson(malfunctionBean));
        db.insert(TABLE, null, values);
    }

    public void deleteBuzObj(MalfunctionBean malfunctionBean) {
        mDbHelper.getWritableDatabase().delete(TABLE, "UserId = ? AND MalfunctionId = ?",
                new String[]{mUserId, malfunctionBean.getMalfunctionId()});
    }

    /**
     * @return 按保存次序，没有时为空表
     */
    public List<MalfunctionBean> readBuzObjList() {
        List<MalfunctionBean> list = new ArrayList<>();
        // Only the Json column is read, and ordering by RowId gives the order of the latest saves.
        Cursor cursor = mDbHelper.getReadableDatabase().query(TABLE, new String[]{"Json"}, "UserId = ?",
                new String[]{mUserId}, null, null, "RowId");
        try {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), MalfunctionBean.class));
            }
        } finally {
            // Closed in finally so a Gson parse failure does not leave the cursor open.
            cursor.close();
        }
        return list;
    }

    /**
     * @return 最后保存的在前
     */
    public List<MalfunctionBean> readBuzObjList4Inverted() {
        List<MalfunctionBean> list = readBuzObjList();
        Collections.reverse(list);
        return list;
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // onCreate runs only when the database file does not exist yet, so while the version
            // stays 1 an existing table keeps the schema it was created with.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // UserId and Json are required, while MalfunctionId may be null.
            db.execSQL("CREATE TABLE " + TABLE + " (RowId INTEGER PRIMARY KEY AUTOINCREMENT, UserId TEXT NOT NULL,"
                    + " MalfunctionId TEXT, Json TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
