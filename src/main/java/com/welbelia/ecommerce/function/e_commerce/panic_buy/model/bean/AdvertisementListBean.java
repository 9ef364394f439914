/*
 * Holds one advertisement with its type, target id, title, image and the link, download URL, phone
 * and content fields. It has only getters and no setters or constructor, so its fields get values
 * only by reflective deserialization.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean;

/**
 * 广告（GetLimitBuyAdList 的一项）：AdType 1 商户、2 商品（PointId），3 外部链接，4 下载 App，5 招商电话
 */
public class AdvertisementListBean {

    private long AdvertisementId;
    private int AdType;
    private long PointId;
    private String Title;
    private String ImageUrl;
    private String AdExternalLinksWebURL;
    private String AndroidDownLoadURL;
    private String TEL;
    private String Content;

    public long getAdvertisementId() {
        return AdvertisementId;
    }

    public int getAdType() {
        return AdType;
    }

    public long getPointId() {
        return PointId;
    }

    public String getTitle() {
        return Title;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getAdExternalLinksWebURL() {
        return AdExternalLinksWebURL;
    }

    public String getAndroidDownLoadURL() {
        return AndroidDownLoadURL;
    }

    public String getTEL() {
        return TEL;
    }

    public String getContent() {
        return Content;
    }
}
