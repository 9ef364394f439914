/*
 * Installs a process-wide default SSL socket factory for HttpsURLConnection.
 */
package com.prisalia.utils;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtil {

    /**
     * HTTPS 连接使用平台默认的 TLS 设置（系统信任的证书）
     */
    public static void initHttpsSSLSOcket(Context context) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null arguments select the platform's default key managers, trust managers and random
            // source. On failure the previous default stays in place.
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            NotesUtil.log(e);
        }
    }
}
