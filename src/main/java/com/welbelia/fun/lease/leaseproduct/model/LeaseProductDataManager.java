/*
 * Holds one LeaseProductDataModel in a static field, so every caller shares its caches until
 * destroyAllCache is called.
 */
package com.welbelia.fun.lease.leaseproduct.model;

/**
 * 租借物品数据：进程内共用一个 LeaseProductDataModel
 */
public class LeaseProductDataManager {
    public static LeaseProductDataModel sLeaseProductDataModel = new LeaseProductDataModel();

    public static void destroyAllCache() {
        sLeaseProductDataModel.destroyAllCache();
    }
}
