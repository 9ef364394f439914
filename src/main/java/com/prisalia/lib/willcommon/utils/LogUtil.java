/*
 * Forwards messages to android.util.Log and adds a switchable log(Context, text) path whose on/off
 * flag and tag persist in the app's default SharedPreferences. The settings handle is created
 * lazily by init on the first call that takes a Context, then kept in a static field for the life
 * of the process. log reads the flag (default false) and the stored tag (default "prisaliaLib") on
 * every call, so printLog(context, true) and setLogTag take effect at once and survive restarts.
 * Output from log goes at verbose level.
 */
package com.prisalia.lib.willcommon.utils;

import android.content.Context;
import android.util.Log;

import com.prisalia.lib.willcommon.sp.SpFactory;
import com.prisalia.lib.willcommon.sp.SpHandleInterface;

public class LogUtil {
    /**
     * Preference keys for the stored tag and switch; renaming them leaves values saved under the
     * old names unread.
     */
    final static String LOG_TAG="logTag";
    final static String PRINT_LOG="printLog";
    final static String defualtLogTag="prisaliaLib";
    static SpHandleInterface handleInterface;
    private static void init(Context context){
        // The handle is bound to the first Context passed; later contexts are ignored once it
        // exists.
        if(handleInterface==null){
            handleInterface=SpFactory.createSpHandle(context);
        }
    }

    public static void i(String message) {
        // The tag-less forms always use "prisaliaLib" and ignore the stored tag. They also print
        // whether or not printLog is set.
        i(defualtLogTag,message);
    }


    public static void d(String message) {
        d(defualtLogTag, message);
    }


    public static void e(String message) {
        e(defualtLogTag, message);
    }

    public static void v(String message) {
        v(defualtLogTag, message);
    }

    public static void w(String message) {
        w(defualtLogTag, message);
    }


    public static void wtf(String message) {
        wtf(defualtLogTag, message);
    }


    public static void i(String tag, String message) {
        Log.i(tag, message);
    }


    public static void d(String tag, String message) {
        Log.d(tag, message);
    }


    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }


    public static void wtf(String tag, String message) {
        Log.wtf(tag, message);
    }

    /**
     * 根据上下文 输出日志
     */
    public static void log(Context context,String text){
        if(printLog(context)) {
            // The tag is read again on every call, so a setLogTag change applies to the next
            // message.
            v(logTag(context), text);
        }
    }

    private static boolean printLog(Context context){
        init(context);
        return handleInterface.getBoolean(PRINT_LOG, false);
    }

    /**
     * 设置 是否 打印log日志
     * 这个值保存 默认是 false
     */
    public static void printLog(Context context,boolean printLog){
        init(context);
        // Goes through SpHandle.put as a boxed Boolean and is saved asynchronously with apply.
        handleInterface.put(PRINT_LOG, printLog);
    }

    private static String logTag(Context context){
        init(context);
        // Falls back to "prisaliaLib" until setLogTag stores a tag.
        return handleInterface.getString(LOG_TAG,defualtLogTag);
    }

    /**
     * 设置 是的 log输出的 tag
     * 这个值保存 默认是 "prisaliaLib"（{@link #defualtLogTag}）
     */
    public static void setLogTag(Context context,String logTag){
        init(context);
        handleInterface.put(LOG_TAG, logTag);
    }
}
