/*
 * Holds the one defect data model shared in the process. destroyAllCache resets that model's
 * caches.
 */
package com.welbelia.fun.handoverv2.defect.model;

/**
 * 进程内共用的缺陷数据 model
 */
public class PreDefectDataManager {
    public static PreDefectDataModel sPreDefectDataModel = new PreDefectDataModel();

    public static void destroyAllCache() {
        sPreDefectDataModel.destroyAllCache();
    }
}
