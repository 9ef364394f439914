/*
 * Wraps one SharedPreferences so values can be written through a single put that picks a writer by
 * the value's type, and read back with typed getters that take a default. Parcelable objects and
 * lists are stored as JSON strings through GsonUtil and parsed back on read. Each typed write
 * opens a new editor into the shared editor field, puts one value and applies it asynchronously.
 * removeKey instead commits synchronously.
 */
package com.prisalia.lib.willcommon.sp;

import android.content.SharedPreferences;
import android.os.Parcelable;

import com.prisalia.lib.willcommon.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 管理设置项的类
 */
public class SpHandle implements SpHandleInterface {
    SharedPreferences preferences;
    /**
     * Replaced by frashEditor at the start of every typed write and used right after by
     * applyEditor; it holds only the latest write's editor.
     */
    SharedPreferences.Editor editor;


    public SpHandle(SharedPreferences preferences){
        this.preferences=preferences;
    }

    @Override
    public void put(String key, Object object) {
        // Picks the writer from SpValueDataType.sureDataType; any category without a case below
        // falls to default, and nothing is written.
        switch (SpValueDataType.sureDataType(object)){
            case dataString:
                putString(key,(String)object);
                break;
            case dataInt:
                putInt(key, (Integer) object);
                break;
            case dataBoolean:
                putBoolean(key, (Boolean) object);
                break;
            case dataFloat:
                putFloat(key, (Float) object);
                break;
            case dataLong:
                putLong(key,(Long)object);
                break;
            default:
        }
    }

    /**
     * 保存 字符串 的值
     * @param key the name of the preference to modify
     * @param value the new value for the preference
     */
    private void putString(String key, String value){
        // A fresh editor per call, so every put is its own one-entry apply and never carries edits
        // from an earlier call.
        frashEditor();
        editor.putString(key, value);
        applyEditor();
    }

    /**
     *保存 boolean 的值
     */
    private void putBoolean(String key,boolean value){
        frashEditor();
        editor.putBoolean(key, value);
        applyEditor();
    }

    /**
     * 保存 int的值
     */
    private void putInt(String key,int value){
        frashEditor();
        editor.putInt(key, value);
        applyEditor();
    }

    /**
     * 保存float
     */
    private void putFloat(String key,float value){
        frashEditor();
        editor.putFloat(key, value);
        applyEditor();
    }

    private void putLong(String key,long value){
        frashEditor();
        editor.putLong(key, value);
        applyEditor();
    }


    @Override
    public String getString(String key,String def){
        return preferences.getString(key, def);
    }

    @Override
    public int getInt(String key,int def){
        return preferences.getInt(key,def);
    }

    @Override
    public boolean getBoolean(String key,boolean def){
        return preferences.getBoolean(key, def);
    }

    @Override
    public long getLong(String key,long def){
        return preferences.getLong(key, def);
    }

    @Override
    public float getFloat(String key,float def){
        return preferences.getFloat(key, def);
    }

    @Override
    public <T extends Parcelable> void putParcelable(String key,List<T> values){
        // The list becomes one JSON string under key, so containsKey sees it and getString returns
        // the raw JSON.
        put(key, GsonUtil.toJson(values));
    }

    @Override
    public <T extends Parcelable> void putParcelable(String key,T key1){
        put(key, GsonUtil.toJson(key1));
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key,T def,Class<T> clz){
        // An absent key reads as an empty string; when GsonUtil returns null for the stored text,
        // the caller's def is returned.
        String json=getString(key, "");
        T parcelable = GsonUtil.fromJson(json, clz);
        if(parcelable != null){
            return parcelable;
        }
        return def;
    }

    @Override
    public <T extends Parcelable> List<T> getParcelable(String key,List<T> def,Type type){
        String json=getString(key, "");
        // The Type must describe the full list, for example a List of the element class, or Gson
        // cannot rebuild the elements.
        List<T> parcelable = GsonUtil.fromJson(json, type);
        if(parcelable != null){
            return parcelable;
        }
        return def;
    }

    @Override
    public void removeKey(String key){
        // commit blocks until the removal is written to storage, unlike the apply used by the put
        // methods.
        preferences.edit().remove(key).commit();
    }

    @Override
    public boolean containsKey(String key){
        return preferences.contains(key);
    }

    private void frashEditor(){
        editor=preferences.edit();
    }

    private void applyEditor(){
        editor.apply();
    }
}
