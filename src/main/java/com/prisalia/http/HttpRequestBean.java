/*
 * Describes one HTTP request. The adders return the bean itself so calls can be chained,
 * parameters are held as ContentValues, and files are held in a map keyed by name.
 */
package com.prisalia.http;

import android.content.ContentValues;

import java.io.File;
import java.util.Map;

/**
 * 一次 HTTP 请求：服务器地址、接口名、参数、上传文件、请求方式与字符集。toString() 为完整的请求地址。
 */
public interface HttpRequestBean {

    String getUrl();

    void setUrl(String url);

    String getInterfaceName();

    HttpRequestBean addParams(String key, String value);

    HttpRequestBean addAllParams(ContentValues params);

    ContentValues getParams();

    HttpRequestBean addFile(String key, File value);

    Map<String, File> getFiles();

    String getMethod();

    void setMethod(String method);

    String getCharset();

    void setCharset(String charset);

    /** 上传进度（百分比） */
    void progress(int result);
}
