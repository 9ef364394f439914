/*
 * Describes the two merchant-server calls of the product detail page as HttpRequestable objects.
 * Each gives a method name, its named arguments, and a type tag equal to the method name.
 * Per-request values are fixed at construction. The merchant id, estate id and language are read
 * from ECommerce's configuration each time the arguments are built, so a configuration change
 * shows up in later requests.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.model;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 商品详情页的请求：商品详情与推荐商品
 */
public class EcProductDetailServerInterface {

    public static class GetProductDetails implements HttpRequestable {
        private final String mUserToken;
        private final long mProductId;

        public GetProductDetails(String userToken, long productId) {
            mUserToken = userToken;
            mProductId = productId;
        }

        @Override
        public String getMethodName() {
            return "GetProductDetails";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The token is sent exactly as given and ProductId as a long; ClientType is always 2.
            return new RequestArg[]{
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("ProductId", mProductId),
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("AppEstateId", ECommerce.getConfiguration().getAppEstateId()),
                    new RequestArg("Language", ECommerce.getConfiguration().getLanguageId()),
                    new RequestArg("ClientType", 2)
            };
        }

        @Override
        public String getTypeTag() {
            // The tag is the method name alone, so two detail requests for different products
            // carry the same tag.
            return getMethodName();
        }
    }

    public static class GetRecommendProductList implements HttpRequestable {
        private final long mProductId;

        public GetRecommendProductList(long productId) {
            mProductId = productId;
        }

        @Override
        public String getMethodName() {
            return "GetRecommendProductList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // These are the same arguments as GetProductDetails without UserToken, so the
            // recommendations do not depend on which user is logged in.
            return new RequestArg[]{
                    new RequestArg("ProductId", mProductId),
                    new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId()),
                    new RequestArg("AppEstateId", ECommerce.getConfiguration().getAppEstateId()),
                    new RequestArg("Language", ECommerce.getConfiguration().getLanguageId()),
                    new RequestArg("ClientType", 2)
            };
        }

        @Override
        public String getTypeTag() {
            return getMethodName();
        }
    }
}
