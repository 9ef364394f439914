/*
 * Keeps one LeaseInfoDataModel for the whole process; destroyAllCache hands the call on to that
 * model.
 */
package com.welbelia.fun.lease.leaseinfo.model;

/**
 * 租借规则数据：进程内共用一个 LeaseInfoDataModel
 */
public class LeaseInfoDataManager {
    public static LeaseInfoDataModel sLeaseInfoDataModel = new LeaseInfoDataModel();

    public static void destroyAllCache() {
        sLeaseInfoDataModel.destroyAllCache();
    }
}
