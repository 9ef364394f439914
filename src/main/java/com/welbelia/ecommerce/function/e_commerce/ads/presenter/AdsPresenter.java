/*
 * Turns an advertisement click into the matching view action, chosen by the ad type. It also adds
 * visit records to the process-wide cache. The position name is kept for callers to attach to
 * records.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.presenter;

import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsView;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.AdvertisementListBean;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 广告的点击与浏览记录
 */
public class AdsPresenter extends BasePresenter<AdsView> {

    /**
     * These ad type codes match the values that dealClick switches on.
     */
    public static final int AD_TYPE_MERCHANT = 1;
    public static final int AD_TYPE_PRODUCT = 2;
    public static final int AD_TYPE_EXTERNAL_LINK = 3;
    public static final int AD_TYPE_DOWNLOAD_APP = 4;
    public static final int AD_TYPE_INVESTMENT = 5;

    /**
     * 广告所在的位置（如“Go购首页”），随浏览记录保存
     */
    private final String mAdsPositionName;

    public AdsPresenter(String adsPositionName) {
        mAdsPositionName = adsPositionName;
    }

    public void dealClick(AdvertisementListBean bean) {
        // Ignores clicks once the view has detached, so no navigation reaches a finished page.
        if (!isViewAttached()) {
            return;
        }
        // Merchant and product ads navigate by point id. Link, download and investment ads take
        // their own fields from the bean.
        switch (bean.getAdType()) {
            case AD_TYPE_MERCHANT:
                getView().showMerchantAdsView(bean.getPointId());
                break;
            case AD_TYPE_PRODUCT:
                getView().showProductAdsView(bean.getPointId());
                break;
            case AD_TYPE_EXTERNAL_LINK:
                getView().showAdsExternalLinksWebView(bean.getTitle(), bean.getAdvertisementId(), bean.getAdExternalLinksWebURL());
                break;
            case AD_TYPE_DOWNLOAD_APP:
                getView().showAdsDownLoadAppUi(bean.getAndroidDownLoadURL(), bean.getAdvertisementId(), bean.getTitle());
                break;
            case AD_TYPE_INVESTMENT:
                getView().showAdsInvestmentDialogUi(bean.getTEL(), bean.getContent());
                break;
            // Unknown types are ignored silently.
            default:
                break;
        }
    }

    /**
     * @param tag 浏览的方式：17 显示，18 点击
     */
    public void addVisitRecord(String pointId, long shopId, String advertisementId, String tag) {
        // A non-numeric or missing id is recorded as 0 instead of throwing.
        long adsId;
        try {
            adsId = Long.parseLong(advertisementId);
        } catch (NumberFormatException e) {
            adsId = 0L;
        }
        AdsDataManager.getVisitRecordDataCache().addVisitRecord(pointId, shopId, adsId, tag);
    }

    public String getAdsPositionName() {
        return mAdsPositionName;
    }
}
