/*
 * Holds one estate name, set only at construction.
 */
package com.welbelia.mainland.publibs.personalcenter.bean;

/**
 * 当前 App 小区。
 */
public class AppEstateBean {

    private String AppEstateName;

    public AppEstateBean(String appEstateName) {
        AppEstateName = appEstateName;
    }

    public String getAppEstateName() {
        return AppEstateName;
    }
}
