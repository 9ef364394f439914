/*
 * One list ad parsed from same-named JSON keys: id, title, image URL and link, each null when
 * absent.
 */
package com.welbelia.fun.ecard.LimitBuyAdList.other.model.bean;

/**
 * 一个广告（GetLimitBuyAdListVJ 的 Advertisement 中的一项）
 */
public class LimitBuyAdListBean {
    private String AdvertisementId;
    private String Title;
    private String ImageUrl;
    private String Link;

    public String getAdvertisementId() {
        return AdvertisementId;
    }

    public String getTitle() {
        return Title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getLink() {
        return Link;
    }
}
