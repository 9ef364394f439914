/*
 * Holds one process-wide WorkTrayDataModel in a static field, and destroyAllCache clears the
 * caches of that shared instance.
 */
package com.welbelia.fun.handover.workTrayIssue.workTray.model;

/**
 * 进程内共用的工作盘数据 model
 */
public class WorkTrayDataManager {
    public static WorkTrayDataModel sWorkTrayDataModel = new WorkTrayDataModel();

    public static void destroyAllCache() {
        sWorkTrayDataModel.destroyAllCache();
    }
}
