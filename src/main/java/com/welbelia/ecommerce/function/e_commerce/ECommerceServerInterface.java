/*
 * Defines the mall's HTTP requests as HttpRequestable classes, each holding its parameters in
 * final fields set through a static getInstance. BaseRequest supplies the method name and type tag
 * from the runtime simple class name, so each class name is the remote method name. getImageInfo,
 * IsFavorite, DoFavoriteV2 and GetRuleInfoVJ append the configured merchant id, language and
 * client type through withBaseArgs. JoinShopCart, createOrders and getBuyVoucherCount list their
 * arguments themselves: they send the caller's merchant id, not the configured one, plus language
 * and client type.
 */
package com.welbelia.ecommerce.function.e_commerce;

import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 商城（商户后台）的请求：商品图片、收藏、加入购物车、规则说明、下单与可用代金券数目。
 * 每个请求都带语言（简体 3，繁体 2，英文 1）与客户端类型（2，Android）
 */
public class ECommerceServerInterface {

    /**
     * Sent as ClientType in every request here.
     */
    private static final int CLIENT_TYPE_ANDROID = 2;

    /**
     * Copies the caller's arguments first, then appends three fixed ones. Example: three arguments
     * give an array of six, with the caller's at 0 to 2, AppMerchantId at 3, Language at 4 and
     * ClientType at 5. Configuration values are read each time the arguments are built, not when
     * the request is created.
     */
    private static RequestArg[] withBaseArgs(RequestArg... args) {
        RequestArg[] all = new RequestArg[args.length + 3];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = new RequestArg("AppMerchantId", ECommerce.getConfiguration().getAppMerchantId());
        all[args.length + 1] = new RequestArg("Language", ECommerce.getConfiguration().getLanguageId());
        all[args.length + 2] = new RequestArg("ClientType", CLIENT_TYPE_ANDROID);
        return all;
    }

    /**
     * getClass() is the concrete subclass, so renaming a request class (getImageInfo, createOrders
     * and so on) changes the method name sent to the server.
     */
    private static abstract class BaseRequest implements HttpRequestable {
        @Override
        public String getMethodName() {
            return getClass().getSimpleName();
        }

        @Override
        public String getTypeTag() {
            return getClass().getSimpleName();
        }
    }

    /**
     * 商品的图片：type 2 为顶部的图片轮播，其他为详情中的图片
     */
    public static class getImageInfo extends BaseRequest {
        private final int mType;
        private final long mProductId;
        private final String mAppEstateId;

        public static getImageInfo getInstance(int type, long productId, String appEstateId) {
            return new getImageInfo(type, productId, appEstateId);
        }

        private getImageInfo(int type, long productId, String appEstateId) {
            mType = type;
            mProductId = productId;
            mAppEstateId = appEstateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The image type decides the set returned, as the class comment says. AppEstateId
            // passes through as given, and a null is sent as whatever RequestArg makes of it.
            return withBaseArgs(new RequestArg("Type", mType), new RequestArg("ProductId", mProductId), new RequestArg("AppEstateId", mAppEstateId));
        }
    }

    /**
     * 加入购物车：商品、规格（库存与价格 Id）与数量
     */
    public static class JoinShopCart extends BaseRequest {
        private final String mUserToken;
        private final String mAppMerchantId;
        private final long mProductId;
        private final long mInventoryAndPriceId;
        private final int mCount;

        public static JoinShopCart getInstance(String userToken, String appMerchantId, long productId, long inventoryAndPriceId, int count) {
            return new JoinShopCart(userToken, appMerchantId, productId, inventoryAndPriceId, count);
        }

        private JoinShopCart(String userToken, String appMerchantId, long productId, long inventoryAndPriceId, int count) {
            mUserToken = userToken;
            mAppMerchantId = appMerchantId;
            mProductId = productId;
            mInventoryAndPriceId = inventoryAndPriceId;
            mCount = count;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Built without withBaseArgs because AppMerchantId comes from the caller; adding the
            // base arguments as well would send that key twice.
            return new RequestArg[]{
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("AppMerchantId", mAppMerchantId),
                    new RequestArg("ProductId", mProductId),
                    new RequestArg("InventoryAndPriceId", mInventoryAndPriceId),
                    new RequestArg("Count", mCount),
                    new RequestArg("Language", ECommerce.getConfiguration().getLanguageId()),
                    new RequestArg("ClientType", CLIENT_TYPE_ANDROID)
            };
        }
    }

    /**
     * 是否已收藏：type 为收藏的类别（7 商品，其他为来源的类别）
     */
    public static class IsFavorite extends BaseRequest {
        private final String mUserToken;
        private final int mId;
        private final int mType;

        public static IsFavorite getInstance(String userToken, int id, int type) {
            return new IsFavorite(userToken, id, type);
        }

        private IsFavorite(String userToken, int id, int type) {
            mUserToken = userToken;
            mId = id;
            mType = type;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Id is an int here, while DoFavoriteV2 takes a long id for the same kind of item.
            return withBaseArgs(new RequestArg("UserToken", mUserToken), new RequestArg("Id", mId), new RequestArg("Type", mType));
        }
    }

    /**
     * 收藏或取消收藏
     */
    public static class DoFavoriteV2 extends BaseRequest {
        private final String mUserToken;
        private final int mType;
        private final long mId;
        private final boolean mIsFavorite;
        private final String mAppEstateId;

        public static DoFavoriteV2 getInstance(String userToken, int type, long id, boolean isFavorite, String appEstateId) {
            return new DoFavoriteV2(userToken, type, id, isFavorite, appEstateId);
        }

        private DoFavoriteV2(String userToken, int type, long id, boolean isFavorite, String appEstateId) {
            mUserToken = userToken;
            mType = type;
            mId = id;
            mIsFavorite = isFavorite;
            mAppEstateId = appEstateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // IsFavorite true asks to add the favourite and false to remove it; Type and Id name
            // the item in the same way as in IsFavorite.
            return withBaseArgs(new RequestArg("UserToken", mUserToken), new RequestArg("Type", mType), new RequestArg("Id", mId),
                    new RequestArg("IsFavorite", mIsFavorite), new RequestArg("AppEstateId", mAppEstateId));
        }
    }

    /**
     * 规则说明（HTML），如称重商品的说明
     */
    public static class GetRuleInfoVJ extends BaseRequest {
        private final int mRuleType;

        public static GetRuleInfoVJ getInstance(int ruleType) {
            return new GetRuleInfoVJ(ruleType);
        }

        private GetRuleInfoVJ(int ruleType) {
            mRuleType = ruleType;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // AppEstateId and DeviceInfo come from the configuration and ECommerce.getContext()
            // when the arguments are built, so ECommerce must be configured by then.
            return withBaseArgs(new RequestArg("RuleType", mRuleType), new RequestArg("AppEstateId", ECommerce.getConfiguration().getAppEstateId()),
                    new RequestArg("DeviceInfo", SysRes.getDeviceInfo(ECommerce.getContext())));
        }
    }

    /**
     * 下单：各商户的商品（JSON）、收货人、地址与应付金额
     */
    public static class createOrders extends BaseRequest {
        private final String mUserToken;
        private final String mAppMerchantId;
        private final String mCartData;
        private final String mAppEstateId;
        private final String mReceiver;
        private final String mReceiverAddress;
        private final String mReceiverPhone;
        private final String mOrderPrice;
        private final String mShoppingAddressId;

        /**
         * @param cartData          {@link com.welbelia.ecommerce.function.e_commerce.bean.SimpleShopCartItemRootBean} 的 JSON
         * @param orderPrice        页面算出的应付金额，后台以此核对
         * @param shoppingAddressId 收货地址 Id；自提为 "0"
         */
        public static createOrders getInstance(String userToken, String appMerchantId, String cartData, String appEstateId, String receiver,
                                               String receiverAddress, String receiverPhone, String orderPrice, String shoppingAddressId) {
            return new createOrders(userToken, appMerchantId, cartData, appEstateId, receiver, receiverAddress, receiverPhone, orderPrice, shoppingAddressId);
        }

        private createOrders(String userToken, String appMerchantId, String cartData, String appEstateId, String receiver,
                             String receiverAddress, String receiverPhone, String orderPrice, String shoppingAddressId) {
            mUserToken = userToken;
            mAppMerchantId = appMerchantId;
            mCartData = cartData;
            mAppEstateId = appEstateId;
            mReceiver = receiver;
            mReceiverAddress = receiverAddress;
            mReceiverPhone = receiverPhone;
            mOrderPrice = orderPrice;
            mShoppingAddressId = shoppingAddressId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // All order values are passed as strings exactly as the caller made them. The order
            // price is not recalculated here, so it must match what the page showed.
            return new RequestArg[]{
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("AppMerchantId", mAppMerchantId),
                    new RequestArg("CartData", mCartData),
                    new RequestArg("AppEstateId", mAppEstateId),
                    new RequestArg("Receiver", mReceiver),
                    new RequestArg("ReceiverAddress", mReceiverAddress),
                    new RequestArg("ReceiverPhone", mReceiverPhone),
                    new RequestArg("OrderPrice", mOrderPrice),
                    new RequestArg("ShoppingAddressId", mShoppingAddressId),
                    new RequestArg("Language", ECommerce.getConfiguration().getLanguageId()),
                    new RequestArg("ClientType", CLIENT_TYPE_ANDROID)
            };
        }
    }

    /**
     * 各商户订单可用的代金券数目：list 为各商户的小计（JSON）
     */
    public static class getBuyVoucherCount extends BaseRequest {
        private final String mUserToken;
        private final String mAppMerchantId;
        private final String mList;

        public static getBuyVoucherCount getInstance(String userToken, String appMerchantId, String list) {
            return new getBuyVoucherCount(userToken, appMerchantId, list);
        }

        private getBuyVoucherCount(String userToken, String appMerchantId, String list) {
            mUserToken = userToken;
            mAppMerchantId = appMerchantId;
            mList = list;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The merchant id comes from the caller, and List is the JSON of per-merchant
            // subtotals described above.
            return new RequestArg[]{
                    new RequestArg("UserToken", mUserToken),
                    new RequestArg("AppMerchantId", mAppMerchantId),
                    new RequestArg("List", mList),
                    new RequestArg("Language", ECommerce.getConfiguration().getLanguageId()),
                    new RequestArg("ClientType", CLIENT_TYPE_ANDROID)
            };
        }
    }
}
