/*
 * Holds the outcome of one HTTP call: the status code, the response converted to the caller's type
 * M, and the error text kept as a raw string.
 */
package com.prisalia.lib.willnet.bean;

/**
 * 一次 HTTP 请求的结果：状态码、转换后的回应内容、错误内容
 */
public class PrisaliaResponse<M> {
    private int code;
    private String message;
    private M body;
    private String errorBody;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public M getBody() {
        return body;
    }

    public void setBody(M body) {
        this.body = body;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }
}
