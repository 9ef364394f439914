/*
 * Holds one advertisement or banner entry as Gson fills it from the ad list response, with
 * capitalized field names matching the JSON keys. The advertisement fields have setters. The
 * banner fields BannerId, Title, Type, PointValue and ImagesUrl have getters only and are
 * package-private, so they are filled from JSON or by same-package code. As a PageBuzObj it also
 * carries paging position and row number set by callers, and it reports the server time and
 * advertisement id as its start tag and id string.
 */
package com.welbelia.fun.PayView.other.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.util.ArrayList;

public class AdsImageBean implements PageBuzObj {

    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Image";
    /**
     * These codes are long while AdType holds an int, so comparisons widen AdType to long before
     * testing equality.
     */
    public static final long AD_TYPE_MERCHANT=1;//商家首页
    public static final long AD_TYPE_PRODUCT=2;//商品首页
    public static final long AD_TYPE_OUT_SIDE_LINK=3;//外部链接
    public static final long AD_TYPE_APPLICATION=4;//应用内
    public static final long AD_TYPE_AD_DIALOG=5;//广告弹窗

    /**
     * Not taken from any matching response key; filled through the PageBuzObj setters below.
     */
    private int mPagination;
    private int mRowNumber;

    /**
     * Server time from the response, handed back by getStartTag as the paging start marker.
     */
    private String CurrentServerTime;

    private int AdvertisementId;
    private int AdType;
    private int PointId;
    private String Name;
    private String ImageUrl;
    private String LastUpdateTime;
    private String CardappUniversalJumpURL;
    private String AdExternalLinksWebURL;
    private String iOSDownLoadURL;
    private String AndroidDownLoadURL;
    private String TEL;
    private String Content;

    /**
     * Banner-style fields that sit beside the advertisement ones; an entry may fill either set,
     * and absent keys leave 0 or null.
     */
    long BannerId;
    String Title;
    int Type;
    String PointValue;
    String ImagesUrl;

    public int getAdvertisementId() {
        return AdvertisementId;
    }

    public void setAdvertisementId(int advertisementId) {
        AdvertisementId = advertisementId;
    }

    public int getAdType() {
        return AdType;
    }

    public void setAdType(int adType) {
        AdType = adType;
    }

    public int getPointId() {
        return PointId;
    }

    public void setPointId(int pointId) {
        PointId = pointId;
    }

    public String getAdExternalLinksWebURL() {
        return AdExternalLinksWebURL;
    }

    public void setAdExternalLinksWebURL(String adExternalLinksWebURL) {
        AdExternalLinksWebURL = adExternalLinksWebURL;
    }

    public String getiOSDownLoadURL() {
        return iOSDownLoadURL;
    }

    public void setiOSDownLoadURL(String iOSDownLoadURL) {
        this.iOSDownLoadURL = iOSDownLoadURL;
    }

    public String getAndroidDownLoadURL() {
        return AndroidDownLoadURL;
    }

    public void setAndroidDownLoadURL(String androidDownLoadURL) {
        AndroidDownLoadURL = androidDownLoadURL;
    }

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

    public String getCardappUniversalJumpURL() {
        return CardappUniversalJumpURL;
    }

    public void setCardappUniversalJumpURL(String cardappUniversalJumpURL) {
        CardappUniversalJumpURL = cardappUniversalJumpURL;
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

    public long getBannerId() {
        return BannerId;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Splits ImagesUrl on commas without trimming, so "a.jpg, b.jpg" gives "a.jpg" and " b.jpg".
     * String.split drops trailing empty pieces, so "a.jpg,b.jpg," gives two entries. A null
     * ImagesUrl gives an empty list, and each call builds a new list.
     */
    public ArrayList<String> getImageList() {
        ArrayList<String> imageList = new ArrayList<>();
        if(ImagesUrl == null) return imageList;

        String[] arrays = ImagesUrl.split(",");
        for (String str : arrays) {
            imageList.add(str);
        }

        return imageList;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Built from AdvertisementId, so entries whose JSON lacks that key all report "0".
     */
    @Override
    public String getIdStr() {
        return String.valueOf(AdvertisementId);
    }
}
