/*
 * Sends shop events under the category GoShop with value 0. Every label comes from label, which
 * starts with the estate code and appends each given part after an underscore, so events without
 * parts send just the code. createOrderConfirmActionSourceFromProductDetail builds a source string
 * that callers can pass as actionSource to the order-confirm events. Nothing is sent unless a view
 * is attached.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * 商城（Go Shop）的统计事件；标签以小区代码开头，其后为来源、Id 与名称
 */
public class GoShopGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "GoShop";

    private final String mEstateCode;

    public GoShopGAPresenter(String estateCode) {
        mEstateCode = estateCode;
    }

    /**
     * @return 由商品详情进入订单确认时的来源
     */
    public static String createOrderConfirmActionSourceFromProductDetail(String productDetailActionSource) {
        // Example: source Banner becomes ProductDetail_Banner, which later shows up inside a label
        // as A1_ProductDetail_Banner_9_Tea.
        return "ProductDetail_" + productDetailActionSource;
    }

    private String label(String... parts) {
        // String.valueOf writes a null estate code as null instead of failing, and
        // StringBuilder.append does the same for null parts.
        StringBuilder sb = new StringBuilder(String.valueOf(mEstateCode));
        // Parts keep their call order: with code A1, label("Home", "9", "Tea") gives
        // A1_Home_9_Tea, and label() gives A1.
        for (String part : parts) {
            sb.append('_').append(part);
        }
        return sb.toString();
    }

    public void sendGoShopTracker_GoShop_EnterLogin() {
        // Logged-in and guest entry differ only by action name; both labels are the bare estate
        // code.
        sendTracker(CATEGORY, "GoShop_EnterLogin", label(), 0);
    }

    public void sendGoShopTracker_GoShop_EnterUnlogin() {
        sendTracker(CATEGORY, "GoShop_EnterUnlogin", label(), 0);
    }

    public void sendGoShopTracker_ProductDetail_Enter(String actionSource, String productId, String productName) {
        sendTracker(CATEGORY, "ProductDetail_Enter", label(actionSource, productId, productName), 0);
    }

    public void sendGoShopTracker_ProductDetail_ClickBuy(String actionSource, String productId, String productName) {
        sendTracker(CATEGORY, "ProductDetail_ClickBuy", label(actionSource, productId, productName), 0);
    }

    public void sendGoShopTracker_OrderConfirm_ClickAddress() {
        sendTracker(CATEGORY, "OrderConfirm_ClickAddress", label(), 0);
    }

    public void sendGoShopTracker_OrderConfirm_ClickDelivery() {
        sendTracker(CATEGORY, "OrderConfirm_ClickDelivery", label(), 0);
    }

    public void sendGoShopTracker_OrderConfirm_ClickPickup() {
        sendTracker(CATEGORY, "OrderConfirm_ClickPickup", label(), 0);
    }

    public void sendGoShopTracker_OrderConfirm_ClickConfirm(String actionSource, String productId, String productName) {
        sendTracker(CATEGORY, "OrderConfirm_ClickConfirm", label(actionSource, productId, productName), 0);
    }

    public void sendGoShopTracker_Paymentchoose_Enter(String actionSource) {
        sendTracker(CATEGORY, "Paymentchoose_Enter", label(actionSource), 0);
    }

    public void sendGoShopTracker_Coupon_Enter(String actionSource) {
        sendTracker(CATEGORY, "Coupon_Enter", label(actionSource), 0);
    }

    public void sendGoShopTracker_CicRewards_Enter(String actionSource) {
        sendTracker(CATEGORY, "CicRewards_Enter", label(actionSource), 0);
    }

    public void sendGoShopTracker_PromotionLink_Enter(String actionSource, String advertisementId, String link) {
        // The link goes into the label unchanged, so any underscores in it mix with the
        // separators.
        sendTracker(CATEGORY, "PromotionLink_Enter", label(actionSource, advertisementId, link), 0);
    }

    public void sendGoShopTracker_PromotionLink_ClickDownload(String actionSource, String advertisementId, String packageName) {
        // The third part here is a package name rather than a product name.
        sendTracker(CATEGORY, "PromotionLink_ClickDownload", label(actionSource, advertisementId, packageName), 0);
    }
}
