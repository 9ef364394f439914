/*
 * Holds one static PrehandoverPointDataModel that the point list, creator and detail presenters
 * all use, and lets callers drop its caches.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.model;

/**
 * 进程内共用的标点数据 model
 */
public class PrehandoverPointDataManager {
    public static PrehandoverPointDataModel sPrehandoverPointDataModel = new PrehandoverPointDataModel();

    public static void destroyAllCache() {
        sPrehandoverPointDataModel.destroyAllCache();
    }
}
