/*
 * One static WebUrlDataModel, created at class load and shared by all callers.
 */
package com.welbelia.basic.fun.webUrl.model;

/**
 * 进程内共用的网页地址数据模型
 */
public class WebUrlDataManager {
    public static WebUrlDataModel sWebUrlDataModel = new WebUrlDataModel();
}
