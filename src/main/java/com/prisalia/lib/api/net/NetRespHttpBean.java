/*
 * Plain holder of a response's HTTP status code, status message and error body; only the code has
 * a getter.
 */
package com.prisalia.lib.api.net;

import java.io.Serializable;

/**
 * HTTP 层的回应：状态码、说明与错误内容
 */
public class NetRespHttpBean implements Serializable {
    private int code;
    private String message;
    private String errorBody;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorBody(String errorBody) {
        this.errorBody = errorBody;
    }
}
