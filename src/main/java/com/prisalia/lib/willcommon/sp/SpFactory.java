/*
 * Builds SpHandleInterface objects over one of four SharedPreferences sources: a given instance,
 * an Activity's own private preferences, a named private file, or the app's default preferences.
 * Every other overload resolves its preferences and then calls createSpHandle(SharedPreferences),
 * so each call returns a new SpHandle.
 */
package com.prisalia.lib.willcommon.sp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * sp创建工厂
 */
public class SpFactory {
    /**
     * 使用指定的 {@link SharedPreferences}
     */
    public static SpHandleInterface createSpHandle(SharedPreferences preferences){
        SpHandleInterface spHandleObject=new SpHandle(preferences);
        return spHandleObject;
    }

    /**
     * 使用 Activity 自身的 {@link SharedPreferences}
     */
    public static SpHandleInterface createSpHandle(Activity preferences){
        return createSpHandle(preferences.getPreferences(Context.MODE_PRIVATE));
    }

    /**
     * 根据参数 来创建SpHandleInterface的实例
     * @param name 保存文件的名字
     */
    public static SpHandleInterface createSpHandle(Context context,String name){
        // Calls that pass the same name reach the same stored file; MODE_PRIVATE keeps it readable
        // only by this app.
        return createSpHandle(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /**
     * 创建SpHandleInterface的实例（默认的 SharedPreferences）
     */
    public static SpHandleInterface createSpHandle(Context context){
        return  createSpHandle(PreferenceManager.getDefaultSharedPreferences(context));
    }
}
