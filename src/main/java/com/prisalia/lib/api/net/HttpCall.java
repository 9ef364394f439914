/*
 * Builds a NetRequest from the sender's URL and parameter object, adds the global parameters, and
 * returns the parsed response of type R.
 */
package com.prisalia.lib.api.net;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 以 GET 发出 Sender 的请求（参数与全局参数都在 URL 中），把键值对回应转成 R
 */
public class HttpCall<R extends NetRespBean> {
    private final Sender<? extends Serializable> sender;
    private final Class<R> respClass;
    /**
     * Starts empty. setGlobalParams replaces the whole map rather than merging into it.
     */
    private Map<String, String> globalParams = new HashMap<>();

    public HttpCall(Sender<? extends Serializable> sender, Class<R> respClass) {
        this.sender = sender;
        this.respClass = respClass;
    }

    public void setGlobalParams(Map<String, String> globalParams) {
        this.globalParams = globalParams;
    }

    /**
     * @return 回应；连接或读取失败时为没有 HTTP 状态的空回应（isRespHttpSuccess() 为 false）
     */
    public R call() throws IllegalAccessException, InstantiationException, MalformedURLException {
        NetRequestBean<Serializable> requestBean = NetRequestBean.builder(sender.getUrl());
        requestBean.setParams(sender.getRequestParam());
        NetRequest<R> request = new NetRequest<>(requestBean, respClass);
        request.addParams(globalParams);
        try {
            return request.call();
        } catch (IllegalAccessException | InstantiationException | MalformedURLException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            return respClass.newInstance();
        }
    }
}
