/*
 * Lists the destinations that AdsPresenter.dealClick can open; the implementing page performs each
 * navigation.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view;

import android.app.Activity;

import com.welbelia.utils.mvp.BaseView;

/**
 * 点击广告后的去向：商户、商品、外部链接、下载 App 与招商电话
 */
public interface AdsView extends BaseView {

    /**
     * Gives the Activity that hosts the ads view.
     */
    Activity getAdsViewContext();

    void showMerchantAdsView(long merchantId);

    void showProductAdsView(long productId);

    void showAdsExternalLinksWebView(String title, long advertisementTypeId, String externalLink);

    void showAdsDownLoadAppUi(String packageName, long advertisementTypeId, String title);

    void showAdsInvestmentDialogUi(String phone, String content);
}
