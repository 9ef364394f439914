/*
 * Gson target for estate settings; Gson matches fields to JSON keys by name, which is why the
 * field names start with capitals.
 */
package com.welbelia.basic.setting.modle.bean;

/**
 * 小区的通用设置（GetSettingInfo 的结果中本模块所用的部分）
 */
public class SettingInfo {
    /**
     * ChiName, SimChiName and EngName have no getters and are filled by Gson only.
     */
    private String Name;
    private String ChiName;
    private String SimChiName;
    private String EngName;
    private String PSPhone;
    private String ClubPhone;
    private String AndroidAppLogo;
    private String AndroidBgImageUrl;

    public String getName() {
        return Name;
    }

    public String getPSPhone() {
        return PSPhone;
    }

    public String getClubPhone() {
        return ClubPhone;
    }

    public String getAndroidAppLogo() {
        return AndroidAppLogo;
    }

    public String getAndroidBgImageUrl() {
        return AndroidBgImageUrl;
    }
}
