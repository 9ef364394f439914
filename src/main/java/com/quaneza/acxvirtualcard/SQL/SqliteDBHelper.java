/*
 * Creates and opens the hkstp_db database for SQLTool. The first time it is created, it builds the
 * hkstp_temp key/value table and then the hkstp_list card table.
 */
package com.quaneza.acxvirtualcard.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SqliteDBHelper extends SQLiteOpenHelper {
    /**
     * 数据库版本号  需手动修改版本号用于迭代
     */
    private static final int VERSION = 2;

    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME = "hkstp_db";

    /**
     * 数据库表名1
     */
    private static final String TABLE_NAME = "hkstp_temp";

    /**
     * 数据库表名2
     */
    private static final String TABLE_NAME2 = "hkstp_list";

    public SqliteDBHelper(Context context) {
        // The null argument selects the default cursor factory. VERSION is compared with the
        // stored version to decide whether onUpgrade runs.
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //create table
        String sql = "create table if not exists " + TABLE_NAME
                + "(tid integer primary key autoincrement,"
                + "hkstp_Key text,"
                + "hkstp_Value text)";
        db.execSQL(sql);
        // The list table's create statement is kept in its own method so that SQLTool.createDB can
        // also run it on an existing database.
        createSQlWithVersion(db);
    }

    //创建名片表
    public void createSQlWithVersion(SQLiteDatabase db) {
        // Column order: tid, active_code, card_id, note, ID, Name, company_name, device_id; both
        // tables use an autoincrement tid key.
        String sql_list = "create table if not exists " + TABLE_NAME2
                + "(tid integer primary key autoincrement,"
                + SQLTool.activeCode + " text," //激活码
                + SQLTool.card_id + " text," //名片ID
                + SQLTool.note + " text," //备注
                + SQLTool.staffID + " text," //员工 登录 id
                + SQLTool.staffName + " text," //员工登录账号
                + SQLTool.company_name + " text," //公司名字
                + SQLTool.device_id + " text)"; //设备id
        //TODO: 将新的字段 插入 至最后一列 以免字段对应错乱
        db.execSQL(sql_list);
        Log.v(" --- DBHelher -- ", " --- 创建成功 --- sql ");

    }

    /**
     * Left empty, so on a version change the existing tables and their data stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
