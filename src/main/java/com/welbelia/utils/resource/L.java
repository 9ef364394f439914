/*
 * Single entry point for Android logging: each overload formats its message through format, picks
 * a tag (the fixed TAG, a given tag, or the caller's class name) and forwards to the matching Log
 * level; the variants with a boolean flag log only when it is true.
 */
package com.welbelia.utils.resource;

import android.util.Log;

/**
 * 日志工具：统一的 Log 入口。
 * 带 args 的方法在 args 非空时把 msg 当作 String.format 的格式串。
 */
public class L {

    public static final String TAG = "CardApp";

    /**
     * A null msg logs as "null". With no args, msg is returned untouched, so a literal % needs no
     * escaping. If String.format throws, the args are appended after spaces instead, e.g.
     * ("id=%d", "x") gives "id=%d x".
     */
    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder(msg);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }

    private static String tagOf(Object obj) {
        // A null obj falls back to TAG; an anonymous class has an empty simple name, which then
        // becomes the tag.
        return obj == null ? TAG : obj.getClass().getSimpleName();
    }

    public static void v(String tag, String msg, Object... args) {
        Log.v(tag, format(msg, args));
    }

    public static void v(boolean ifLog, Object obj, String msg, Object... args) {
        if (ifLog) {
            Log.v(tagOf(obj), format(msg, args));
        }
    }

    public static void d(String msg) {
        Log.d(TAG, format(msg));
    }

    public static void d(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void d(boolean ifLog, Object obj, String msg, Object... args) {
        if (ifLog) {
            Log.d(tagOf(obj), format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    public static void i(boolean ifLog, String tag, String msg) {
        if (ifLog) {
            Log.i(tag, format(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, format(msg));
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    /**
     * 需要在 logcat 中醒目显示的警告（c = console），同时打到标准输出。
     */
    public static void w4c(String tag, String msg) {
        Log.w(tag, format(msg));
        System.out.println(tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, format(msg));
    }

    public static void e(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }

    public static void e(Throwable tr, String msg, Object... args) {
        Log.e(TAG, format(msg, args), tr);
    }

    public static void e(String tag, Throwable tr) {
        // String.valueOf turns a null message into "null"; this call resolves to the (String,
        // String, Throwable) overload, not the varargs one.
        e(tag, String.valueOf(tr.getMessage()), tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, format(msg), tr);
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void e(Object obj, String msg, Object... args) {
        Log.e(tagOf(obj), format(msg, args));
    }

    /**
     * 打印请求接口类的定义位置（类名），方便从日志跳转到接口定义代码。
     */
    public static void showMethodPathInLogCat4Req(Object req) {
        // showMethodPathInLogCat skips frames of L and SysRes, so the logged location is whoever
        // called this method.
        SysRes.showMethodPathInLogCat("req接口定義代碼位置", false, req == null ? "" : req.getClass().getName());
    }
}
