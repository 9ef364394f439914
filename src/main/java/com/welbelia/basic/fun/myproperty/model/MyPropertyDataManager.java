/*
 * Shares one MyPropertyDataModel across the app through a static field; destroyAllCache forwards
 * to it so every cached list and page is dropped.
 */
package com.welbelia.basic.fun.myproperty.model;

/**
 * 我的物业数据的全局持有者
 */
public class MyPropertyDataManager {
    public static MyPropertyDataModel sMyPropertyDataModel = new MyPropertyDataModel();

    public static void destroyAllCache() {
        sMyPropertyDataModel.destroyAllCache();
    }
}
