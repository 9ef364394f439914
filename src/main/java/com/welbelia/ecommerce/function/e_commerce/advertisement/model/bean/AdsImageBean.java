/*
 * Gson fills this object from the server's JSON, since its field names match the keys. It is
 * read-only to callers, and the fields that matter depend on AdType.
 */
package com.welbelia.ecommerce.function.e_commerce.advertisement.model.bean;

/**
 * 图片广告（GetLimitBuyAdListVJ 的 Advertisement 的一项）：AdType 1 商户、2 商品（CardappUniversalJumpURL 为 App 页面地址），
 * 3 外部链接，4 下载 App，5 招商电话
 */
public class AdsImageBean {

    private long AdvertisementId;
    /**
     * The type code, from 1 to 5, tells which of the link, download, phone or content fields
     * apply.
     */
    private long AdType;
    private long PointId;
    private String Title;
    private String ImageUrl;
    private String CardappUniversalJumpURL;
    private String AdExternalLinksWebURL;
    private String AndroidDownLoadURL;
    private String TEL;
    private String Content;

    public long getAdvertisementId() {
        return AdvertisementId;
    }

    public long getAdType() {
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

    public String getCardappUniversalJumpURL() {
        return CardappUniversalJumpURL;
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
