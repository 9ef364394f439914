/*
 * Gson target for one advertisement. Fields map by their exact names. Which URL or phone field
 * applies depends on AdType.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model.bean;

/**
 * 一个广告：图片及点击后的动作（AdType 1、2 打开 App 页面地址，3 外部网址，4 下载地址，5 拨打电话）
 */
public class AdsImageBean {
    private String Title;
    private String Content;
    private String ImageUrl;
    /**
     * A long primitive, so it defaults to 0 when the response omits AdType. 0 is outside the
     * listed types 1 to 5.
     */
    private long AdType;
    private String CardappUniversalJumpURL;
    private String AdExternalLinksWebURL;
    private String AndroidDownLoadURL;
    private String TEL;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public long getAdType() {
        return AdType;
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
}
