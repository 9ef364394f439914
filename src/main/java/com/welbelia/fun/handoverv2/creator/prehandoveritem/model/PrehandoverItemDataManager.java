/*
 * Holds the one item data model that every user in the process shares.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.model;

/**
 * 进程内共用的事项数据 model
 */
public class PrehandoverItemDataManager {
    public static PrehandoverItemDataModel sPrehandoverItemDataModel = new PrehandoverItemDataModel();
}
