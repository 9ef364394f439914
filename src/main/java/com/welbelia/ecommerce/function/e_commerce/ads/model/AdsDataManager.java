/*
 * Keeps one visit-record cache for the whole process, so recording and saving share the same
 * buffer.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.model;

/**
 * 广告的数据：进程内共用的浏览记录
 */
public class AdsDataManager {

    private static final VisitRecordDataCache sVisitRecordDataCache = new VisitRecordDataCache();

    public static VisitRecordDataCache getVisitRecordDataCache() {
        return sVisitRecordDataCache;
    }
}
