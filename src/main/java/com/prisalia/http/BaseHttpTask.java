/*
 * Base for one network job: it supplies the request and a fresh result object, and receives the
 * filled result through response. cancel does nothing unless a subclass overrides it.
 */
package com.prisalia.http;

/**
 * 一个网络任务：提供请求与结果对象，并接收结果
 */
public abstract class BaseHttpTask {
    private HttpTaskStatus mTaskStatus;

    public void setTaskStatus(HttpTaskStatus taskStatus) {
        mTaskStatus = taskStatus;
    }

    /** 本次请求 */
    public abstract HttpRequestBean request();

    /** 用来接收本次结果的对象 */
    public abstract HttpResponseBean getHttpResponseBean();

    /** 在主线程收到结果 */
    public abstract void response(HttpResponseBean responseBean);

    /** 任务被取消 */
    public void cancel() {
    }
}
