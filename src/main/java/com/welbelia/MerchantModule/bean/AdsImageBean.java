/*
 * Holds one banner ad from either ad response. There are no setters, so the fields are filled only
 * by deserialisation keyed on their exact, capitalised names. The getters return raw values and
 * never choose between the two field groups; the caller decides which group applies.
 */
package com.welbelia.MerchantModule.bean;

/**
 * 商户列表顶部轮播广告的一项。
 * 旧接口 GetAdsListReturnData：Type 1 商户（PointValue 为商户 Id），否则 PointValue 为网址；图片为 ImagesUrl。
 * 新接口 GetLimitBuyAdListVJ：AdType 1 商户、2 商品（PointId），3 外部链接，4 下载，5 电话；图片为 ImageUrl。
 */
public class AdsImageBean {

    /**
     * These five fields belong to the older response; when a newer response is parsed, they stay 0
     * or null.
     */
    private long BannerId;
    private int Type;
    private String PointValue;
    private String ImagesUrl;
    private String Title;

    /**
     * The fields from here down belong to the newer response; when an older response is parsed,
     * they stay 0 or null.
     */
    private long AdType;
    private long PointId;
    private String Name;
    private String ImageUrl;
    private String AdExternalLinksWebURL;
    private String AndroidDownLoadURL;
    private String TEL;
    private String Content;

    public long getBannerId() {
        return BannerId;
    }

    public int getType() {
        return Type;
    }

    public String getPointValue() {
        return PointValue;
    }

    public String getImagesUrl() {
        return ImagesUrl;
    }

    public String getTitle() {
        return Title;
    }

    public long getAdType() {
        return AdType;
    }

    public long getPointId() {
        return PointId;
    }

    public String getName() {
        return Name;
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
