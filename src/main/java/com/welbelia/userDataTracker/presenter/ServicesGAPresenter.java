/*
 * Sends services events under the category Services with value 0. The home event's label is just
 * the estate code, and the promotion event adds id and title with underscores, as in A1_5_Sale.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * 服务（商户列表）的统计事件，标签为小区代码
 */
public class ServicesGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "Services";

    private final String mEstateCode;

    public ServicesGAPresenter(String estateCode) {
        mEstateCode = estateCode;
    }

    public void sendServicesTracker_Home_Enter() {
        sendTracker(CATEGORY, "Home_Enter", mEstateCode, 0);
    }

    /**
     * @param promotionId    推广链接（广告）Id
     * @param promotionTitle 推广链接的标题
     */
    public void sendServicesTracker_PromotionLink_Enter(String promotionId, String promotionTitle) {
        sendTracker(CATEGORY, "PromotionLink_Enter", mEstateCode + "_" + promotionId + "_" + promotionTitle, 0);
    }
}
