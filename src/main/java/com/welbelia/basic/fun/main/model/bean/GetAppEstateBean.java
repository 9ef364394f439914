/*
 * Read-only holder of an estate id and its web page URL; nothing in this code sets either field.
 */
package com.welbelia.basic.fun.main.model.bean;

/**
 * 小区（App 版本）的信息：其页面地址
 */
public class GetAppEstateBean {
    private String AppEstateId;
    private String WebUrl;

    public String getAppEstateId() {
        return AppEstateId;
    }

    public String getWebUrl() {
        return WebUrl;
    }
}
