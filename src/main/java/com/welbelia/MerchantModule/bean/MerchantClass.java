/*
 * A merchant category parsed from the backend, or built from one name. getName resolves the
 * display name for the language passed in at call time, and the English name also serves as the
 * key sent to the backend.
 */
package com.welbelia.MerchantModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.util.Locale;

/**
 * 商户分类（后台 GetShopClassList 的一项）：分类 Id 与三种语言的名称
 */
public class MerchantClass {

    private long ClassId;
    private String ChiName;
    private String EngName;
    private String SimChiName;

    /**
     * Lets Gson build instances, as MerchantDetailFragment does when parsing its arguments.
     */
    public MerchantClass() {
    }

    /**
     * 由小区设置中的分类名建立（三种语言同名）
     */
    public MerchantClass(String engName) {
        // ClassId stays 0 for instances built this way.
        ChiName = engName;
        EngName = engName;
        SimChiName = engName;
    }

    public long getClassId() {
        return ClassId;
    }

    /**
     * 英文名同时是后台查询广告与商户时的分类键
     */
    public String getEngName() {
        return EngName;
    }

    /**
     * @return 按语言取名称：简体、繁体、英文
     */
    public String getName(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, SimChiName, ChiName, EngName);
    }
}
