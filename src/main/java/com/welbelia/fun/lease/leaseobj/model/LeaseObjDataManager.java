/*
 * Keeps one LeaseObjDataModel for the whole process; destroyAllCache hands the call on to it, and
 * it also replaces its page cache.
 */
package com.welbelia.fun.lease.leaseobj.model;

/**
 * 租借物品（件）数据：进程内共用一个 LeaseObjDataModel
 */
public class LeaseObjDataManager {
    public static LeaseObjDataModel sLeaseObjDataModel = new LeaseObjDataModel();

    public static void destroyAllCache() {
        sLeaseObjDataModel.destroyAllCache();
    }
}
