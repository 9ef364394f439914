/*
 * One merchant in a list, filled by parsing or through its setters. The getters add fallbacks: a
 * server-localised Name beats the three language names, LogoImage falls back to ShopIconPath, and
 * the distance text is derived from Distance when the server gave none.
 * MerchantDetailFragment.Builder serialises the item to JSON and parses it back, so these field
 * names are also that round trip's keys.
 */
package com.welbelia.MerchantModule.bean;

import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.utils.resource.SysRes;

/**
 * 商户列表的一项（后台 GetShopsListVJ 等返回的商户）
 */
public class MerchantItem {

    private long ShopId;
    private String UserId;
    /**
     * 后台已按语言给出的名称；为空时按语言取三种名称之一
     */
    private String Name;
    private String ChiName;
    private String EngName;
    private String SimChiName;
    private String ShopIconPath;
    private String LogoImage;
    private boolean IsOnlineCall;
    private String ShopTypeInfo;
    private String CateringOrServiceLogoUrl;
    /**
     * 与当前位置的距离（米），"0" 表示未知
     */
    private String Distance;
    /**
     * Ready-made display text from the server; when it is null, getDistanceString computes the
     * text from Distance.
     */
    private String DistanceString;
    /**
     * 0 不显示，1 营业中，2 休息中
     */
    private int BusinessStatus;
    /**
     * 0 不支持网上购买，否则为配送方式
     */
    private int DeliveryWay;
    private String DeliveryWayName;
    private String DeliveryWayImageUrl;

    public long getShopId() {
        return ShopId;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        if (Name != null) {
            return Name;
        }
        // The language is read from MerchantConfiguration on every call, so a language switch
        // changes the result without reparsing.
        return SysRes.chooseContentAccordingToLanguageMode(MerchantConfiguration.getInstance().getCurrentLanguageMode(), SimChiName, ChiName, EngName);
    }

    public void setChiName(String chiName) {
        ChiName = chiName;
    }

    public void setEngName(String engName) {
        EngName = engName;
    }

    public void setSimChiName(String simChiName) {
        SimChiName = simChiName;
    }

    public String getShopIconPath() {
        return ShopIconPath;
    }

    public void setShopIconPath(String shopIconPath) {
        ShopIconPath = shopIconPath;
    }

    public String getLogoImage() {
        // An item filled only through setShopIconPath still shows an image, because LogoImage is
        // null and the icon path is used.
        return LogoImage != null ? LogoImage : ShopIconPath;
    }

    public void setIsOnlineCall(boolean isOnlineCall) {
        IsOnlineCall = isOnlineCall;
    }

    public String getShopTypeInfo() {
        return ShopTypeInfo;
    }

    public String getCateringOrServiceLogoUrl() {
        return CateringOrServiceLogoUrl;
    }

    public String getDistance() {
        return Distance;
    }

    /**
     * @return 距离的显示文字；后台未给出时由米数换算（1000 米以上以公里显示）
     */
    public String getDistanceString() {
        // Only null triggers the conversion; an empty string from the server is returned as is.
        if (DistanceString != null) {
            return DistanceString;
        }
        try {
            // For example, "0" gives "", "850" gives "850m" and "1234" gives "1.2km". A null or
            // non-numeric Distance throws here and yields "".
            double meters = Double.parseDouble(Distance);
            return meters == 0 ? "" : meters >= 1000 ? String.format("%.1fkm", meters / 1000) : String.format("%.0fm", meters);
        } catch (Exception e) {
            return "";
        }
    }

    public int getBusinessStatus() {
        return BusinessStatus;
    }

    public int getDeliveryWay() {
        return DeliveryWay;
    }

    public String getDeliveryWayName() {
        return DeliveryWayName;
    }

    public String getDeliveryWayImageUrl() {
        return DeliveryWayImageUrl;
    }
}
