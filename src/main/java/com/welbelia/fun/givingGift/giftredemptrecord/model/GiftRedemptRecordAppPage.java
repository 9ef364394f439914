/*
 * Builds the app-local URI for the gift redemption record list. It starts from
 * AppPageStarterPresenter's base URI, then adds the module and page path segments, then the title
 * as a query parameter.
 */
package com.welbelia.fun.givingGift.giftredemptrecord.model;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

/**
 * 礼品兑换记录的 App 页面地址：App://com.welbelia.local/GivingGiftModule/{页面}
 */
public class GiftRedemptRecordAppPage {
    public static final String MODULE_NAME = "GivingGiftModule";

    /**
     * 我的礼品（兑换记录）
     */
    public static class GiftRedemptRecordList {
        public static final String PAGE_NAME = "GiftRedemptRecordList";
        public static final String PATH = "/" + MODULE_NAME + "/" + PAGE_NAME;
        public static final String PARAMETER_Title = "Title";

        /**
         * @param title 页面的标题
         */
        public static String newAppLocalInstance(String title) {
            // appendQueryParameter percent-encodes the title, so spaces or non-ASCII characters in
            // it keep the URI well-formed.
            return new AppPageStarterPresenter().getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME)
                    .appendQueryParameter(PARAMETER_Title, title)
                    .build().toString();
        }
    }
}
