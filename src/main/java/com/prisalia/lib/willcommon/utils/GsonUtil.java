/*
 * Wraps Gson to turn objects into JSON strings and to read objects back from JSON strings, readers
 * or asset files. Every call builds a new Gson with default settings, so no configuration is
 * shared between calls. The asset loaders open the named file, pass the reader to fromJson and
 * close it in finally. Parsing and I/O errors are printed and swallowed.
 */
package com.prisalia.lib.willcommon.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;

/**
 * 对gson 进行的封装
 * 方便使用
 */
public class GsonUtil {

    /**
     * Creates an empty instance first, so a missing or unreadable asset still returns that object;
     * if clazz has no accessible no-arg constructor, null is returned before the file is opened.
     */
    public static <T> T getFromAssets(Context context,String fileName,Class<T> clazz){
        T instance;
        try {
            instance = clazz.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(context.getResources().getAssets().open(fileName));
            instance = fromJson(is, clazz);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(is!=null){
                try {
                    is.close();
                }catch (IOException e){
                }
            }
        }
        return instance;
    }


    /**
     * Unlike the Class form, this returns null when the file is missing or cannot be parsed.
     */
    public static <T> T getFromAssets(Context context,String fileName,Type clazz){
        T instance = null;
        InputStreamReader is = null;
        try {
            is = new InputStreamReader(context.getResources().getAssets().open(fileName));
            instance = fromJson(is, clazz);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(is!=null){
                try {
                    is.close();
                }catch (IOException e){
                }
            }
        }
        return instance;
    }

    public static <T>T fromJson(String json, Class<T> classOfT) {
        Gson gson = new Gson();
        // A null json string gives null rather than an exception.
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, classOfT);
    }

    public static <T>T fromJson(String json, Type type) {
        Gson gson = new Gson();

        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, typeOfT);
    }

    /**
     * 将对象转化成 json字符串
     */
    public static String toJson(Object o){
        Gson gson=new Gson();
        // With default Gson settings, null fields are left out, and a null argument gives the text
        // "null".
        return gson.toJson(o);
    }

}
