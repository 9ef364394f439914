/*
 * Read-only record of a saved daily-necessity item: its id, the id of its class, Chinese and
 * English names, and an image. Nothing in the class sets the fields, so a bare instance reads 0
 * and null.
 */
package com.welbelia.InboxModule.bean;

/**
 * 收藏的生活易项目（生活必需品）：所属分类及名称、图片
 */
public class NecessityItem {
    private long NecessityId;
    private long NecessityClassId;
    private String NecessityChiName;
    private String NecessityEngName;
    private String NecessityImage;

    public long getNecessityId() {
        return NecessityId;
    }

    public long getNecessityClassId() {
        return NecessityClassId;
    }

    public String getNecessityChiName() {
        return NecessityChiName;
    }

    public String getNecessityEngName() {
        return NecessityEngName;
    }

    public String getNecessityImage() {
        return NecessityImage;
    }
}
