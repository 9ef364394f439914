/*
 * Defines the home-page server requests as HttpRequestable classes. Each one gives a method name,
 * its arguments and a type tag equal to that method name. baseArgs puts the four shared arguments
 * first and then appends each request's own arguments. The two paged requests extend
 * MutiPageRequester, so their Page value follows the requester's current page.
 */
package com.welbelia.ecommerce.function.e_commerce.home.model;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 商城首页的请求：版块、中部主题、限时抢购商品与商户（分页）。
 * 都带商城、小区、语言与客户端类型（2，Android）
 */
public class EcHomeServerInterface {

    /**
     * For example, with three extra args the result has 7 entries: the shared ones at 0–3 and the
     * extras at 4–6. The configuration is read on each call, so changes take effect on the next
     * request.
     */
    private static RequestArg[] baseArgs(RequestArg... args) {
        RequestArg[] all = new RequestArg[args.length + 4];
        all[0] = new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId());
        all[1] = new RequestArg("AppEstateId", ECommerce.getConfiguration().getAppEstateId());
        all[2] = new RequestArg("Language", ECommerce.getConfiguration().getLanguageId());
        all[3] = new RequestArg("ClientType", 2);
        System.arraycopy(args, 0, all, 4, args.length);
        return all;
    }

    public static class GetHomePageBoard implements HttpRequestable {
        @Override
        public String getMethodName() {
            return "GetHomePageBoard";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return baseArgs();
        }

        @Override
        public String getTypeTag() {
            return getMethodName();
        }
    }

    public static class GetHomePageMidBoard implements HttpRequestable {
        @Override
        public String getMethodName() {
            return "GetHomePageMidBoard";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return baseArgs();
        }

        @Override
        public String getTypeTag() {
            return getMethodName();
        }
    }

    public static class GetHomePageLimitBuyProduct implements HttpRequestable {
        @Override
        public String getMethodName() {
            return "GetHomePageLimitBuyProduct";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return baseArgs();
        }

        @Override
        public String getTypeTag() {
            return getMethodName();
        }
    }

    /**
     * 首页的商户及其商品，每页 {@link #PAGE_SIZE} 个商户
     */
    public static class GetMerchantProduct4Home extends MutiPageRequester {
        /**
         * Sent as PageSize, so a page carries at most 10 merchants.
         */
        public static final int PAGE_SIZE = 10;

        public GetMerchantProduct4Home(String dtNow) {
            // Starts at page 1. dtNow is sent as CurrentServerTime on every page.
            super(1, dtNow);
        }

        @Override
        public String getMethodName() {
            return "GetMerchantProduct4Home";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Page is read when the args are built, so a page advanced by the caller is sent on
            // the next request.
            return baseArgs(new RequestArg("Page", getPage()), new RequestArg("PageSize", PAGE_SIZE), new RequestArg("CurrentServerTime", dtNow));
        }

        @Override
        public String getTypeTag() {
            return getMethodName();
        }
    }

    /**
     * 商户的商品（分页）
     */
    public static class GetShopProductList extends MutiPageRequester {
        /**
         * Sent as PageSize. A caller can compare a reply's size with this to detect the last page.
         */
        public static final int PAGE_SIZE = 20;
        private final String mShopId;

        public GetShopProductList(String shopId, String dtNow) {
            super(1, dtNow);
            mShopId = shopId;
        }

        @Override
        public String getMethodName() {
            return "GetShopProductList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // ShopId is sent as the string given to the constructor.
            return baseArgs(new RequestArg("ShopId", mShopId), new RequestArg("Page", getPage()), new RequestArg("PageSize", PAGE_SIZE),
                    new RequestArg("CurrentServerTime", dtNow));
        }

        @Override
        public String getTypeTag() {
            return getMethodName();
        }
    }
}
