/*
 * Request descriptions for the points-mall server. Each nested class keeps its parameters in final
 * fields and, when asked, returns a server method name and a RequestArg array. The language
 * argument is read from the global configuration when the array is built, not at construction. All
 * four return a null type tag. The paged voucher list extends MutiPageRequester, which supplies
 * the page number and the time value sent with it.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 积分商城的请求：可兑换的代金券（分页）、代金券详情、兑换，及已兑换代金券的详情
 */
public class PointsMallServerInterface {

    /**
     * Shared by all four requests so the language id comes from the current ECommerce
     * configuration.
     */
    private static int getLanguageId() {
        return ECommerce.getConfiguration().getLanguageId();
    }

    /**
     * 可兑换的代金券（分页）
     */
    public static class GetVoucherListBuy extends MutiPageRequester {
        private final String mUserToken;
        private final String mAppMerchantId;
        private final String mEstateId;
        private final int mPageSize;

        /**
         * Static factory over a private constructor.
         */
        public static GetVoucherListBuy getInstance(int page, String currentServerTime, String userToken, String appMerchantId, String estateId, int pageSize) {
            return new GetVoucherListBuy(page, currentServerTime, userToken, appMerchantId, estateId, pageSize);
        }

        private GetVoucherListBuy(int page, String currentServerTime, String userToken, String appMerchantId, String estateId, int pageSize) {
            // The page and time go to MutiPageRequester; the inherited getPage and dtNow supply
            // the Page and CurrentServerTime arguments below.
            super(page, currentServerTime);
            mUserToken = userToken;
            mAppMerchantId = appMerchantId;
            mEstateId = estateId;
            mPageSize = pageSize;
        }

        @Override
        public String getMethodName() {
            return "GetVoucherListBuy";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new array is built on each call, from the stored fields plus the inherited page
            // and time values.
            return new RequestArg[]{
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("AppMerchantId", mAppMerchantId),
                    new RequestArg("EstateId", mEstateId),
                    new RequestArg("Page", getPage()),
                    new RequestArg("PageSize", mPageSize),
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("Language", getLanguageId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 用户已兑换（已购得）的代金券的详情（含核销二维码）
     */
    public static class GetBuyVoucherDetails implements HttpRequestable {
        private final String mUserToken;
        private final String mAppMerchantId;
        /**
         * Identifies the user's own redeemed voucher, not the catalogue VoucherId sent by
         * GetVoucherDetails and BuyVoucher.
         */
        private final int mVoucherUserRelationId;

        public static GetBuyVoucherDetails getInstance(String userToken, String appMerchantId, int voucherUserRelationId) {
            return new GetBuyVoucherDetails(userToken, appMerchantId, voucherUserRelationId);
        }

        private GetBuyVoucherDetails(String userToken, String appMerchantId, int voucherUserRelationId) {
            mUserToken = userToken;
            mAppMerchantId = appMerchantId;
            mVoucherUserRelationId = voucherUserRelationId;
        }

        @Override
        public String getMethodName() {
            return "GetBuyVoucherDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // No paging arguments are sent, since this fetches a single record.
            return new RequestArg[]{
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("AppMerchantId", mAppMerchantId),
                    new RequestArg("VoucherUserRelationId", mVoucherUserRelationId),
                    new RequestArg("Language", getLanguageId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 积分商城中代金券的详情（兑换前）
     */
    public static class GetVoucherDetails implements HttpRequestable {
        /**
         * Carries no user token, so details can be fetched before the user logs in.
         */
        private final String mAppMerchantId;
        private final int mVoucherId;

        public GetVoucherDetails(String appMerchantId, int voucherId) {
            mAppMerchantId = appMerchantId;
            mVoucherId = voucherId;
        }

        @Override
        public String getMethodName() {
            return "GetVoucherDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mAppMerchantId),
                    new RequestArg("VoucherId", mVoucherId),
                    new RequestArg("Language", getLanguageId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 以积分兑换代金券
     */
    public static class BuyVoucher implements HttpRequestable {
        /**
         * Carries the user token, unlike GetVoucherDetails, because redemption spends that user's
         * points.
         */
        private final String mUserToken;
        private final String mAppMerchantId;
        private final int mVoucherId;

        public BuyVoucher(String userToken, String appMerchantId, int voucherId) {
            mUserToken = userToken;
            mAppMerchantId = appMerchantId;
            mVoucherId = voucherId;
        }

        @Override
        public String getMethodName() {
            return "BuyVoucher";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("AppMerchantId", mAppMerchantId),
                    new RequestArg("VoucherId", mVoucherId),
                    new RequestArg("Language", getLanguageId())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
