package com.welbelia.MerchantModule.gui;

/**
 * 商户详情页的外观
 */
public interface MerchantDetailUiFactory {

    /**
     * @return 详情页的回调；可为 null
     */
    MerchantDetailCallBack createCallBack();

    int createContentLayoutId();

    /**
     * @return 商户简介文字的颜色，如 "#000000"
     */
    String getDescColorString();
}
