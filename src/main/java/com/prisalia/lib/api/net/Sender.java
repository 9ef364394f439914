/*
 * Pairs a target URL, fixed when build creates the sender, with a parameter object set later.
 * HttpCall reads both when it makes the call.
 */
package com.prisalia.lib.api.net;

import java.io.Serializable;

/**
 * 发往 url 的请求参数 P
 */
public class Sender<P extends Serializable> {
    private final String url;
    private P requestParam;

    private Sender(String url) {
        this.url = url;
    }

    public static <P extends Serializable> Sender<P> build(String url) {
        return new Sender<>(url);
    }

    public String getUrl() {
        return url;
    }

    public P getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(P requestParam) {
        this.requestParam = requestParam;
    }
}
