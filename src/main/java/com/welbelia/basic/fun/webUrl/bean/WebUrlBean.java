/*
 * Getters only; Gson in WebUrlDataModel fills the fields using these exact names.
 */
package com.welbelia.basic.fun.webUrl.bean;

/**
 * GetWebUrl 的结果：某类页面的网址或 App 页面地址
 */
public class WebUrlBean {
    private long UrlType;
    private String WebUrl;

    public long getUrlType() {
        return UrlType;
    }

    public String getWebUrl() {
        return WebUrl;
    }
}
