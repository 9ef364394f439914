/*
 * Moves card data between JSON strings and SQLTool storage. The two static save methods pull
 * fields out of a JSON string with parseDataToString. One writes them as the current card's
 * values; the other inserts them into the card list as one JSON row. getCurrentCardInfo and
 * getsqlData go the other way: they build the same five-key JSON from the stored current values or
 * from one cursor row.
 */
package com.quaneza.acxvirtualcard;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.quaneza.acxvirtualcard.SQL.SQLTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tool {



    /**
     * Writes CardNo, CompanyName, StaffID and StaffName into the current card's card_id,
     * company_name, ID and Name columns; a missing key writes "".
     */
    public static void saveDataToHKSTP_TempSql(String dataInfo,Context context,String activeCode) {

        String cardNo = parseDataToString(dataInfo,"CardNo");
        String CompanyName = parseDataToString(dataInfo,"CompanyName");
        String StaffID = parseDataToString(dataInfo,"StaffID");
        String StaffName = parseDataToString(dataInfo,"StaffName");

        SQLTool sqlTool1 = new SQLTool(context);


        sqlTool1.updateSQLData("card_id",cardNo);
        sqlTool1.updateSQLData("company_name",CompanyName);
        sqlTool1.updateSQLData("ID",StaffID);
        sqlTool1.updateSQLData("Name",StaffName);

    }


    /**
     * Reads the ID and Name keys here, not StaffID and StaffName, and stores activeCode from the
     * parameter beside the parsed fields.
     */
    public static void saveDataToHKSTP_ListSql(String dataInfo,Context context,String activeCode) {

        String cardNo = parseDataToString(dataInfo,"CardNo");
        String CompanyName = parseDataToString(dataInfo,"CompanyName");
        String StaffID = parseDataToString(dataInfo,"ID");
        String StaffName = parseDataToString(dataInfo,"Name");

        SQLTool sqlTool = new SQLTool(context);


        try{
            JSONObject dataa = new JSONObject()
                    .put("active_code",activeCode)
                    .put("card_id", cardNo)
                    .put("ID",StaffID)
                    .put("Name",StaffName)
                    .put("company_name",CompanyName);

            Log.v(" --- "," === list sql -- "+ dataa.toString());

            // Inserts one list row holding the whole card as a JSON string.
            sqlTool.sqlInsertSQLData("",dataa.toString());

        } catch (Exception e) {
            Log.v(" --- ","  save error -- " + e);

        }

    }


    /**
     * Builds JSON from the current card's stored values; a JSONException is passed to the caller.
     */
    public String getCurrentCardInfo(Context context) throws JSONException {

        SQLTool sqlTool = new SQLTool(context);

        String active_code = sqlTool.readData("active_code");
        String card_id = sqlTool.readData("card_id");
        String tagNoID = sqlTool.readData("ID");
        String tagNoName = sqlTool.readData("Name");
        String company_name = sqlTool.readData("company_name");



        JSONObject jsonData =new JSONObject();
        // org.json's put drops a key whose value is null, so a missing stored value leaves its key
        // out.
        jsonData.put("active_code",active_code).
                put("card_id",card_id).
                put("ID",tagNoID).
                put("Name",tagNoName).
                put("company_name",company_name);

        Log.v(" --- tool --- "," -- card info --- " + jsonData.toString());

        return jsonData.toString();
    }


    /**
     * The cursor must already be on a row; exceptions from the column reads are not caught here,
     * and onResume's loop catches them.
     */
    public String getsqlData(Cursor cursor, SQLTool sqlTool) {

        String active_code = cursor.getString(cursor.getColumnIndex("active_code"));

        String card_id = cursor.getString(cursor.getColumnIndex("card_id"));
        String tagNoID = cursor.getString(cursor.getColumnIndex("ID"));
        String tagNoName = cursor.getString(cursor.getColumnIndex("Name"));
        String company_name = cursor.getString(cursor.getColumnIndex("company_name"));

        try{
            JSONObject jsonData =new JSONObject();
            jsonData.put("active_code",active_code).
                    put("card_id",card_id).
                    put("ID",tagNoID).
                    put("Name",tagNoName).
                    put("company_name",company_name);

            return jsonData.toString();

        } catch (Exception e) {

            Log.v(" -getsqlData --  "," --- error -- " + e);

            // An empty string means the JSON could not be built.
            return "";

        }


    }


    /**
     *  json {"list":[]}
     *  结果：["asd","asd","asd","asd"]
     */

    public static List<String> parseData(String data, String parent) {

        // Invalid JSON, a missing key or a non-array value returns the items read so far, or an
        // empty list; for example, {"list":["a","b"]} with parent "list" gives ["a","b"].
        List<String> tagList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray = jsonObject.getJSONArray(parent);

            for (int i = 0; i < jsonArray.length(); i++) {
                String tag_item = jsonArray.getString(i);
                tagList.add(tag_item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tagList;
    }


    public static String parseDataToString(String data, String parent) {

        List<String> tagList = new ArrayList<>();
        String tag_item = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString turns non-string values into text, so {"CardNo":123} gives "123"; invalid
            // JSON or a missing key leaves "".
            tag_item = jsonObject.getString(parent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tag_item;
    }





}
