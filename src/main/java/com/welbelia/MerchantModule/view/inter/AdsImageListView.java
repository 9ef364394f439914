/*
 * Contract for the rotating ads above the merchant list, with loading, empty, failed and loaded
 * states, plus opening an ad's web page.
 */
package com.welbelia.MerchantModule.view.inter;

import com.welbelia.utils.mvp.BaseView;

import java.net.URL;

/**
 * 商户列表顶部的轮播广告
 */
public interface AdsImageListView extends BaseView {

    void showAdsImageListUi();

    void showLoadingAdsImageListUi();

    void showFailAdsImageListUi();

    void showEmptyAdsImageListUi();

    /**
     * 打开 O2O 广告的网页
     */
    void showO2OAdsWebUi(String title, URL url);
}
