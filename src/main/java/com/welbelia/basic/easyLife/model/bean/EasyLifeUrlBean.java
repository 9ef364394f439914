/*
 * Gson target for the GetWebUrl result; field names match the JSON keys and there are no setters.
 */
package com.welbelia.basic.easyLife.model.bean;

/**
 * GetWebUrl 的结果：易生活（UrlType 1）在当前小区的网址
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
