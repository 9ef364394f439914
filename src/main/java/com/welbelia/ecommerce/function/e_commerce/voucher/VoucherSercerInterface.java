/*
 * Request descriptors for the paged voucher list calls to the server. Each nested class extends
 * MutiPageRequester, names a server method in getMethodName and turns its stored fields into named
 * RequestArg values in getHttpRequestArgs, adding the inherited page number and dtNow as Page and
 * CurrentServerTime. Callers build them through the static getInstance factories, which read the
 * language ID from the ECommerce configuration and pass it to the protected constructor. The four
 * variants differ only in the filter fields they send.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class VoucherSercerInterface {

    /**
     * Second version of the bought-voucher list request: the same filters as GetBuyVoucherList
     * plus GrantWay.
     */
    public static class GetBuyVoucherListV2 extends MutiPageRequester {

        /**
         * Request fields; their names match the argument keys sent to the server.
         */
        private String UserToken, AppMerchantId;
        private int PageSize, ExpireState, UseState, Language;
        private String EstateId;
        private int GrantWay;

        /**
         * Protected, so code outside the package or a subclass goes through getInstance, which
         * supplies Language; every value is stored as given, with no checks or defaults.
         */
        protected GetBuyVoucherListV2(long requestId, String typeTag, String UserToken, String AppMerchantId, String estateId, int PageSize, int ExpireState, int UseState,
                                      int GrantWay, int Language) {
            super(requestId, typeTag);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = estateId;
            this.PageSize = PageSize;
            this.ExpireState = ExpireState;
            this.UseState = UseState;
            this.GrantWay = GrantWay;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetBuyVoucherListV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                new RequestArg("UserToken", UserToken),
                new RequestArg("AppMerchantId", AppMerchantId),
                new RequestArg("EstateId", EstateId),
                new RequestArg("ExpireState", ExpireState),
                new RequestArg("UseState", UseState),
                new RequestArg("GrantWay", GrantWay),
                new RequestArg("Page", (int) page),
                new RequestArg("PageSize", PageSize),
                new RequestArg("CurrentServerTime", dtNow),
                new RequestArg("Language", Language),
            };
        }

        /**
         * The language is read once here, so a request built before a language switch keeps
         * sending the old Language value.
         */
        public static MutiPageRequester getInstance(long requestId, String typeTag, String UserToken, String AppMerchantId, String estateId, int PageSize, int ExpireState,
                                                    int UseState, int GrantWay) {
            int languageId = ECommerce.getConfiguration().getLanguageId();
            return new GetBuyVoucherListV2(requestId, typeTag, UserToken, AppMerchantId, estateId, PageSize, ExpireState, UseState, GrantWay, languageId);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Bought-voucher list filtered by expiry state and use state, without the GrantWay filter of
     * the V2 request.
     */
    public static class GetBuyVoucherList extends MutiPageRequester {

        private String UserToken, AppMerchantId;
        private int PageSize, ExpireState, UseState, Language;
        private String EstateId;

        /**
         * Stores the filters as given; Language comes from getInstance rather than from the caller
         * of the factory.
         */
        protected GetBuyVoucherList(long requestId, String typeTag, String UserToken, String AppMerchantId, String estateId, int PageSize, int ExpireState, int UseState,
                                    int Language) {
            super(requestId, typeTag);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = estateId;
            this.PageSize = PageSize;
            this.ExpireState = ExpireState;
            this.UseState = UseState;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetBuyVoucherList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                new RequestArg("UserToken", UserToken),
                new RequestArg("AppMerchantId", AppMerchantId),
                new RequestArg("EstateId", EstateId),
                new RequestArg("ExpireState", ExpireState),
                new RequestArg("UseState", UseState),
                new RequestArg("Page", (int) page),
                new RequestArg("PageSize", PageSize),
                new RequestArg("CurrentServerTime", dtNow),
                new RequestArg("Language", Language),
            };
        }

        /**
         * Reads the configured language ID at creation and fixes it into the request.
         */
        public static MutiPageRequester getInstance(long requestId, String typeTag, String UserToken, String AppMerchantId, String estateId, int PageSize, int ExpireState,
                                                    int UseState) {
            int languageId = ECommerce.getConfiguration().getLanguageId();
            return new GetBuyVoucherList(requestId,
                typeTag, UserToken, AppMerchantId, estateId, PageSize, ExpireState, UseState, languageId);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Voucher list keyed by estate and a price rather than by expiry and use state.
     */
    public static class GetBuyPropertyVoucherList extends MutiPageRequester {

        private String UserToken, AppMerchantId;
        private int PageSize;
        private String EstateId;
        /**
         * Kept as the caller's string and sent unparsed, so its format is whatever the caller
         * passes as tradePrice.
         */
        private String Price;
        private int Language;

        /**
         * The tradePrice argument is stored as Price, the key the server receives.
         */
        protected GetBuyPropertyVoucherList(long requestId, String typeTag, String UserToken, String AppMerchantId, String estateId, String tradePrice, int PageSize,
                                            int Language) {
            super(requestId, typeTag);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = estateId;
            this.Price = tradePrice;
            this.PageSize = PageSize;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetBuyPropertyVoucherList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                new RequestArg("UserToken", UserToken),
                new RequestArg("AppMerchantId", AppMerchantId),
                new RequestArg("EstateId", EstateId),
                new RequestArg("Price", Price),
                new RequestArg("Page", (int) page),
                new RequestArg("PageSize", PageSize),
                new RequestArg("CurrentServerTime", dtNow),
                new RequestArg("Language", Language),
            };
        }

        /**
         * Adds the configured language ID; the other values pass through unchanged.
         */
        public static MutiPageRequester getInstance(long requestId, String typeTag, String UserToken, String AppMerchantId, String estateId, String tradePrice,
                                                    int PageSize) {
            int languageId = ECommerce.getConfiguration().getLanguageId();
            return new GetBuyPropertyVoucherList(requestId, typeTag, UserToken, AppMerchantId, estateId, tradePrice, PageSize, languageId);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Like GetBuyPropertyVoucherList but narrowed further to one shop by ShopId.
     */
    public static class GetBuyShopVoucherList extends MutiPageRequester {

        private String UserToken, AppMerchantId;
        private int PageSize;
        private String EstateId;
        private String Price;
        /**
         * Held as a long and sent as a long argument, unlike the int filters.
         */
        private long ShopId;
        private int Language;

        /**
         * Parameter order matches the factory's except for the trailing Language, which
         * getInstance supplies.
         */
        protected GetBuyShopVoucherList(long requestId, String typeTag, String UserToken, String AppMerchantId, String estateId, String tradePrice, int PageSize,
                                        long ShopId,
                                        int Language) {
            super(requestId, typeTag);
            this.UserToken = UserToken;
            this.AppMerchantId = AppMerchantId;
            this.EstateId = estateId;
            this.Price = tradePrice;
            this.PageSize = PageSize;
            this.ShopId = ShopId;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetBuyShopVoucherList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                new RequestArg("UserToken", UserToken),
                new RequestArg("AppMerchantId", AppMerchantId),
                new RequestArg("EstateId", EstateId),
                new RequestArg("Price", Price),
                new RequestArg("ShopId", ShopId),
                new RequestArg("Page", (int) page),
                new RequestArg("PageSize", PageSize),
                new RequestArg("CurrentServerTime", dtNow),
                new RequestArg("Language", Language),
            };
        }

        /**
         * The price parameter becomes Price and shopId becomes ShopId; the language is taken from
         * the configuration at this moment.
         */
        public static MutiPageRequester getInstance(long requestId, String typeTag, String UserToken, String AppMerchantId, String estateId, String price, int PageSize,
                                                    long shopId) {
            int languageId = ECommerce.getConfiguration().getLanguageId();
            return new GetBuyShopVoucherList(requestId, typeTag, UserToken, AppMerchantId, estateId, price, PageSize, shopId, languageId);
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

}
