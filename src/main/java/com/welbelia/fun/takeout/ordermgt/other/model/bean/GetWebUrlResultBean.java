/*
 * Holds the one URL field of a GetWebUrl result, read through getWebUrl.
 */
package com.welbelia.fun.takeout.ordermgt.other.model.bean;

/**
 * GetWebUrl 的结果：要打开的网址
 */
public class GetWebUrlResultBean {
    private String WebUrl;

    public String getWebUrl() {
        return WebUrl;
    }
}
