/*
 * Stores SDK-wide settings as strings in one private preferences file. Any value whose key
 * contains "_URL_" is read back through hostUrl, so a backend.url system property can redirect
 * every server address. It also derives the dotted packet version from the global request
 * parameters.
 */
package com.prisalia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.prisalia.http.Interface.BaseHttpInterfaceTask;

/**
 * SDK 运行中的全局参数（服务器地址、密钥文件名、环境、收银台状态等），保存在偏好设置中
 */
public class PrisaliaRunningInfo {
    private static final String PREFS_NAME = "prisalia_running_info";
    /** SDK 注册时所用的应用号（见 PrisaliaSDK.registerRuntimeEnvironment） */
    private static final String APP_ID = "PRISALIA_SDK";
    private static final String KEY_TOKEN_ID = "PRISALIA_RUNNINFINFO_KEY_TOKEN_ID";
    private static final String KEY_OPEN_AD = "PRISALIA_RUNNINFINFO_KEY_OPEN_AD";

    /**
     * volatile, so a write on one thread is seen by readers on other threads.
     */
    private static volatile boolean sNetworkIsAvailable = true;

    public static String getOverallParam(Context context, String key) {
        // Absent keys read as "", which hostUrl returns unchanged.
        String value = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        return key.contains("_URL_") ? hostUrl(value) : value;
    }

    /**
     * 设置了系统属性 backend.url（如 http://127.0.0.1:8930）时，支付服务器地址的协议、主机和端口都换成它，路径不变
     */
    public static String hostUrl(String url) {
        String backend = System.getProperty("backend.url");
        if (TextUtils.isEmpty(backend) || TextUtils.isEmpty(url)) {
            return url;
        }
        java.net.URI server = java.net.URI.create(url);
        java.net.URI host = java.net.URI.create(backend);
        // Scheme and authority (host and port) come from backend.url, and the raw path and query
        // from the stored address. Any fragment is dropped, and a malformed address makes
        // URI.create throw IllegalArgumentException.
        return host.getScheme() + "://" + host.getRawAuthority() + server.getRawPath()
                + (server.getRawQuery() == null ? "" : "?" + server.getRawQuery());
    }

    public static void setOverallParam(Context context, String key, String value) {
        // apply writes to disk asynchronously, but a following getOverallParam already sees the
        // new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getAppID(Context context) {
        return APP_ID;
    }

    /**
     * @return 已登录的 SDK 用户的会话令牌；未登录为 ""
     */
    public static String getTokenId(Context context) {
        return getOverallParam(context, KEY_TOKEN_ID);
    }

    /**
     * @return 是否查询并显示广告
     */
    public static boolean openAd(Context context) {
        return "true".equals(getOverallParam(context, KEY_OPEN_AD));
    }

    public static void setNetworkIsAvailable(boolean available) {
        sNetworkIsAvailable = available;
    }

    /**
     * 报文版本：全局参数 version 每位之间加点，如 "103" → "1.0.3"
     */
    public static String getPacketVersion(Context context) {
        ContentValues globalParams = BaseHttpInterfaceTask.getGlobalParamsContentValues(context);
        String version = globalParams.getAsString("version");
        if (TextUtils.isEmpty(version)) {
            // A missing version becomes "1.0.0" after the formatting below.
            version = "100";
        }
        // The regex matches each character except the last and puts a dot after it, e.g. "21"
        // becomes "2.1".
        return version.replaceAll(".(?!$)", "$0.");
    }
}
