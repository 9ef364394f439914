/*
 * Static holder that presenters such as LeaseRecordDetailPresenter read directly.
 */
package com.welbelia.fun.lease.leaserecord.model;

/**
 * 租借记录数据：进程内共用一个 LeaseRecordDataModel
 */
public class LeaseRecordDataManager {
    public static LeaseRecordDataModel sLeaseRecordDataModel = new LeaseRecordDataModel();

    /**
     * Clears the model's caches; the shared model instance itself is kept.
     */
    public static void destroyAllCache() {
        sLeaseRecordDataModel.destroyAllCache();
    }
}
