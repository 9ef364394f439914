/*
 * Holds one HTTP result, filled by either init overload from a string or a stream, then read for
 * success, code, message, JSON data and list total.
 */
package com.prisalia.http;

import org.json.JSONObject;

import java.io.InputStream;

/**
 * 一次 HTTP 请求的结果。init 以服务器的回应（或 HTTP 状态码的数字串）初始化。
 */
public interface HttpResponseBean {

    void init(String responseStr);

    void init(InputStream is);

    boolean isSuccess();

    String getResponseCode();

    String getResponseMessage();

    JSONObject getResponseData();

    /** 列表接口的总条数 */
    int totalCount();

    /** 下载进度（百分比） */
    void progress(int result);
}
