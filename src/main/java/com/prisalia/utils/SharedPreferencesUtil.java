/*
 * Stores named groups of key/value settings, each group kept as one JSON string saved through
 * SystemUtil preferences under the group name. Reads go through getSharedPreferencesGroup, which
 * takes a non-empty JSONObject from the static map when one exists and otherwise parses the stored
 * string. Writes change that object and save the whole group back. Missing or unparseable data
 * counts as an empty group, so getters fall back to their default.
 */
package com.prisalia.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SharedPreferencesUtil {

    /**
     * Keyed by group name and created lazily, so access it through getSharedPreferencesGroupMap.
     */
    static Map<String, JSONObject> sharedPreferencesGroupMap;

    static Map<String, JSONObject> getSharedPreferencesGroupMap() {
        if(sharedPreferencesGroupMap == null){
            sharedPreferencesGroupMap = new HashMap<String, JSONObject>();
        }
        return sharedPreferencesGroupMap;
    }

    static JSONObject getSharedPreferencesGroup(Context context, String group){
        JSONObject json = null;
        Map<String, JSONObject> map = getSharedPreferencesGroupMap();
        if(map.containsKey(group)){
            json = map.get(group);
        }
        // An empty mapped object counts as a miss, so a group holding no keys is parsed again from
        // preferences.
        if(json == null || json.length() <= 0){
            try {
                json = new JSONObject(SystemUtil.loadOptionString(context, group, ""));
            } catch (JSONException e) {
                e.printStackTrace();
                json = new JSONObject();
            }
        }
        if(json == null || json.length() <= 0) json = new JSONObject();
        return json;
    }

    public static void setParamString(Context context, String group, String key, String value){
        setParam(context, group, key, value);
    }

    public static void setParam(Context context, String group, String key, Object value){
        // A null context or an empty key or group makes the call a no-op.
        if(context == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(group))return;
        JSONObject sharedPreferencesGroup = getSharedPreferencesGroup(context, group);
        if(sharedPreferencesGroup.has(key)){
            Object od = sharedPreferencesGroup.opt(key);
            // Skips the save when the stored value is equal by equals(); storing "A" under "name"
            // twice writes only once.
            if(od != null && od.equals(value))return;
        }
        try {
            // Null is stored as "", so a later getParam returns "" rather than the default; the
            // whole group, e.g. {"name":"A"}, is saved.
            sharedPreferencesGroup.put(key,value == null? "": value);
            SystemUtil.savePrefs(context, group, sharedPreferencesGroup.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String getParamString(Context context, String group, String key, String defaultValue){
        Object param = getParam(context, group, key, defaultValue);
        return param == null ? "": param.toString();
    }

    public static Object getParam(Context context, String group, String key, Object defaultValue){
        defaultValue = defaultValue == null ? null : (defaultValue);
        if(TextUtils.isEmpty(key))return defaultValue;
        JSONObject sharedPreferencesGroup = getSharedPreferencesGroup(context, group);
        Object result = null;
        if(sharedPreferencesGroup.length() > 0 && sharedPreferencesGroup.has(key)){
            result = sharedPreferencesGroup.opt(key);
        }
        // The stored value wins whenever the key exists; the default applies only to absent keys.
        return (result != null) ? result: defaultValue;
    }
    
}
