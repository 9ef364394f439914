/*
 * One stored visit: point, shop, advertisement id, tag and a time string in the form yyyy-MM-dd
 * HH:mm:ss. The record is immutable once built, and its capitalised field names are the keys Gson
 * writes into the stored JSON.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.model.bean;

/**
 * 一次浏览记录（如点击广告）：位置、商店、广告、标签与时间
 */
public class VisitRecordBean {
    private String PointId;
    private long ShopId;
    private long AdvertisementId;
    private String Tag;
    private String VisitTime;

    public VisitRecordBean(String pointId, long shopId, long advertisementId, String tag, String visitTime) {
        PointId = pointId;
        ShopId = shopId;
        AdvertisementId = advertisementId;
        Tag = tag;
        VisitTime = visitTime;
    }

    public String getPointId() {
        return PointId;
    }

    public long getShopId() {
        return ShopId;
    }

    public long getAdvertisementId() {
        return AdvertisementId;
    }

    public String getTag() {
        return Tag;
    }

    public String getVisitTime() {
        return VisitTime;
    }
}
