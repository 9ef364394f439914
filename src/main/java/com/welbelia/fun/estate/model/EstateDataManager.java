/*
 * destroyAllCache delegates to the single static model, which clears its caches and replaces its
 * paging cache.
 */
package com.welbelia.fun.estate.model;

/**
 * 全进程共用的 {@link EstateDataModel}
 */
public class EstateDataManager {
    public static EstateDataModel sEstateDataModel = new EstateDataModel();

    public static void destroyAllCache() {
        sEstateDataModel.destroyAllCache();
    }
}
