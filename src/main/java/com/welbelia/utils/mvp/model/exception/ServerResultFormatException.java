/*
 * Unchecked exception for response bodies that cannot be read as the expected status envelope.
 */
package com.welbelia.utils.mvp.model.exception;

/**
 * 后台返回的数据不是约定的 {"StateList":[...],"ResultData":...} 格式
 */
public class ServerResultFormatException extends RuntimeException {

    public ServerResultFormatException() {
        super("后台数据格式错误");
    }

    /**
     * ModelSource passes the raw response body as the message.
     */
    public ServerResultFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
