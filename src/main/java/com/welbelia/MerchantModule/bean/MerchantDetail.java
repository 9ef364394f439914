/*
 * Read-only holder that MerchantDetailFragment fills with Gson from the GetShopDetailsV2 data.
 * Only the name is resolved per language, when asked; every other value is returned exactly as
 * received.
 */
package com.welbelia.MerchantModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.util.Locale;

/**
 * 商户详情（后台 GetShopDetailsV2 返回）
 */
public class MerchantDetail {

    private long ShopId;
    private String UserId;
    private String ChiName;
    private String EngName;
    private String SimChiName;
    private String ShopIconPath;
    private boolean IsOnlineCall;
    private String Address;
    private String Tel;
    private String ShopDesc;

    public long getShopId() {
        return ShopId;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * The caller passes the locale, unlike MerchantItem, which reads the current language itself.
     */
    public String getName(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, SimChiName, ChiName, EngName);
    }

    public String getShopIconPath() {
        return ShopIconPath;
    }

    public boolean isOnlineCall() {
        return IsOnlineCall;
    }

    public String getAddress() {
        return Address;
    }

    public String getTel() {
        return Tel;
    }

    public String getShopDesc() {
        return ShopDesc;
    }
}
