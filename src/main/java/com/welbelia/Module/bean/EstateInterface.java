/*
 * Contract for an estate record used by the modules: a numeric city id, a string estate id and
 * code, city and estate names per language, and a style string.
 */
package com.welbelia.Module.bean;

import java.util.Locale;

/**
 * 模块使用的小区 (屋苑): 城市、小区Id、小区编码、名称及样式
 */
public interface EstateInterface {

    long getAppCityId();

    void setAppCityId(long appCityId);

    String getCityName8LanguageMode(Locale languageMode);

    void setCityName8LanguageMode(Locale languageMode, String cityName);

    String getAppEstateId();

    void setAppEstateId(String appEstateId);

    String getEstateCode();

    void setEstateCode(String estateCode);

    String getEstateName8LanguageMode(Locale languageMode);

    void setEstateName8LanguageMode(Locale languageMode, String estateName);

    /**
     * 小区的界面样式 (颜色等)
     */
    String getEstateCss();
}
