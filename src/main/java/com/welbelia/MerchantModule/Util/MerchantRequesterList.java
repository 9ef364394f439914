/*
 * Groups request descriptions for the older merchant backend. Each nested type implements
 * HttpRequestable by giving the remote method name, a type tag and the list of named arguments.
 * GetAdsListReturnData captures its six values once through getInstance and builds a fresh
 * argument array from them on each call to getHttpRequestArgs.
 */
package com.welbelia.MerchantModule.Util;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * 商户后台（旧接口）的请求
 */
public class MerchantRequesterList {

    /**
     * 商户列表顶部的轮播广告（旧接口）
     */
    public static class GetAdsListReturnData implements HttpRequestable {

        /**
         * All fields are final and set only in the constructor, so every argument array reflects
         * the values given at creation.
         */
        private final String mEstateCode;
        private final String mDeviceIdentification;
        private final String mAppCode;
        private final String mShopClassEngName;
        private final long mClientType;
        private final long mLanguage;

        /**
         * @param clientType 2 为 Android
         * @param language   1 英文，2 中文
         */
        public static GetAdsListReturnData getInstance(String estateCode, String deviceIdentification, String appCode, String shopClassEngName, long clientType, long language) {
            // Performs no checks: null strings or any numeric codes are stored as given and become
            // request arguments unchanged.
            return new GetAdsListReturnData(estateCode, deviceIdentification, appCode, shopClassEngName, clientType, language);
        }

        private GetAdsListReturnData(String estateCode, String deviceIdentification, String appCode, String shopClassEngName, long clientType, long language) {
            mEstateCode = estateCode;
            mDeviceIdentification = deviceIdentification;
            mAppCode = appCode;
            mShopClassEngName = shopClassEngName;
            mClientType = clientType;
            mLanguage = language;
        }

        @Override
        public String getMethodName() {
            // The remote method name must match the backend's exactly.
            return "GetAdsListReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Argument names are spelled as the backend expects them. The two numeric values are
            // handed to RequestArg as longs rather than as text.
            return new RequestArg[]{
                    new RequestArg("EstateCode", mEstateCode),
                    new RequestArg("DeviceIdentification", mDeviceIdentification),
                    new RequestArg("AppCode", mAppCode),
                    new RequestArg("ShopClassEngName", mShopClassEngName),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage)
            };
        }

        @Override
        public String getTypeTag() {
            // The tag is the simple class name, which here equals the method name
            // "GetAdsListReturnData".
            return GetAdsListReturnData.class.getSimpleName();
        }
    }
}
