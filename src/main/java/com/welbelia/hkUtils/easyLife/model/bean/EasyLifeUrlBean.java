/*
 * Gson-filled GetWebUrl result pairing the requested page type with its web address; it has
 * getters only.
 */
package com.welbelia.hkUtils.easyLife.model.bean;

/**
 * GetWebUrl 的结果：某类页面（UrlType）在当前小区的网址；为空表示没有网页，由 App 自己的页面代替
 */
public class EasyLifeUrlBean {
    private long UrlType;
    private String WebUrl;

    public long getUrlType() {
        return UrlType;
    }

    public String getWebUrl() {
        return WebUrl;
    }
}
