/*
 * Carries the merchant search conditions that ShopListPresenter requests with and that
 * MerchantActivityV2 serialises with Gson.
 */
package com.welbelia.MerchantModule.search.model.bean;

/**
 * 查找商户的条件（GetShopsListVJ 的 SortWay、KeyWord、Lng、Lat、CityId、PrefecturesId、ShopClassIdStr）
 */
public class SearchConditionsBean {

    /**
     * 1 最新加入，2 最近，3 最受欢迎，4 最早加入
     */
    private int SortWay;
    /**
     * String fields start empty, not null, and the Ids start at 0 until set; SortWay starts at 0,
     * outside the values listed above, until setSortWay is called.
     */
    private String KeyWord = "";
    private String Lat = "";
    private String Lng = "";
    private long CityId;
    private long PrefecturesId;
    /**
     * 商户分类 Id，多个以逗号分隔；空为全部
     */
    private String ShopClassIdStr = "";

    public int getSortWay() {
        return SortWay;
    }

    public void setSortWay(int sortWay) {
        SortWay = sortWay;
    }

    public String getKeyWord() {
        return KeyWord;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public long getCityId() {
        return CityId;
    }

    public long getPrefecturesId() {
        return PrefecturesId;
    }

    public String getShopClassIdStr() {
        return ShopClassIdStr;
    }
}
