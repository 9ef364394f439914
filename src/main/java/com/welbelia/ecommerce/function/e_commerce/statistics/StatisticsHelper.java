/*
 * A lazily created singleton that records each page visit as a browsing record in the visit cache
 * of AdsDataManager.
 */
package com.welbelia.ecommerce.function.e_commerce.statistics;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;

/**
 * 商城的页面统计：每次进入记为一条浏览记录（与广告浏览记录一同保存、上传）
 */
public class StatisticsHelper {

    private static StatisticsHelper sStatisticsHelper;

    private final Context mContext;

    private StatisticsHelper(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The method is synchronized so that two first callers cannot create two instances; later
     * calls ignore their context argument.
     */
    public static synchronized StatisticsHelper getInstance(Context context) {
        if (sStatisticsHelper == null) {
            sStatisticsHelper = new StatisticsHelper(context);
        }
        return sStatisticsHelper;
    }

    /**
     * @param pageCode 页面代码（{@link StaticsParamsFactory}）
     * @param pointId  页面所指的对象 Id；没有时为 "N/A"
     */
    public void statistics(String pageCode, String pointId) {
        // For page records, both numeric arguments are always 0.
        AdsDataManager.getVisitRecordDataCache().addVisitRecord(pointId, 0L, 0L, pageCode);
    }
}
