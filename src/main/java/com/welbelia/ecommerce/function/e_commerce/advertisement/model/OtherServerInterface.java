/*
 * Builds the request for the remote method that returns a merchant's ad list. Static helpers read
 * the merchant secret, the estate and merchant ids, the device info and the language from the
 * ECommerce configuration. setBaseArguments writes them into a JsonObject. GetAdsObjList adds the
 * token, the ad position and the paging fields, then sends the whole object as one JsonData string
 * argument. The other two overrides return readable text describing the request parameters and the
 * response fields. Configuration values are read each time arguments are built, so ECommerce must
 * be set up before getHttpRequestArgs is called.
 */
package com.welbelia.ecommerce.function.e_commerce.advertisement.model;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

public class OtherServerInterface {

    private static String getMasterSecret() {
        return ECommerce.getConfiguration().getMerchantServerOption().getMasterSecret();
    }
    private static Integer getLanguageId() {
        return getLanguageId(ECommerce.getConfiguration().getLanguageMode());
    }

    /**
     * Maps the configured locale to one of three integer language ids through SysRes, which
     * chooses among the three values by language mode.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(ECommerce.getContext());
    }
    private static String getAppEstateId() {
        return ECommerce.getConfiguration().getEstate().getAppEstateId();
    }
    private static String getAppMerchantId() {
        return ECommerce.getConfiguration().getAppMerchantId();
    }
    private static boolean isOwnerSide() {
        return true;
    }

    /**
     * Writes the six fields shared by every request. Each value is read from the configuration at
     * call time, so a configuration change shows up in the next request built.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }
    /**
     * 获取广告数据（GetLimitBuyAdListVJ，AdPosition 12）
     */
    public static class GetAdsObjList implements HttpRequestableV2 {
        /**
         * Sent unchanged as UserToken. Gson's addProperty stores a null string as JSON null, so a
         * null token goes out as null rather than being left out.
         */
        private final String UserToken;
        /**
         * A static factory with the same effect as the constructor.
         */
        public static HttpRequestable newInstance(String userToken) {
            return new GetAdsObjList(userToken);
        }
        public GetAdsObjList(String userToken) {
            UserToken = userToken;
        }
        @Override
        public String getMethodName() {
            return "GetLimitBuyAdListVJ";
        }

        @Override
        public String getMethodDescription() {
            return "8.获取广告数据\n" +
                    "string GetLimitBuyAdListVJ(string JsonData)\n" +
                    "\n" +
                    "1、作用：\n" +
                    "\t获取商户广告管理中的广告数据\n" +
                    "2、参数：\n" +
                    "JsonData {\n" +
                    "MasterSecret\n" +
                    "Version\n" +
                    "ClientType\n" +
                    "Language\n" +
                    "AppMerchantId\n" +
                    "AppEstateId\n" +
                    "\n" +
                    "UserToken\n" +
                    "AdPosition：long 广告位置：1.启动，2.顶部，3.底部" +
                    "4.自取二维码顶部5.自取二维码底部6.广告预告图," +
                    "7.Go购首页Banner8.生活必備Banner9.生活必備iCON," +
                    "10.Kiosk廣告(1080*540),11.服務首頁Banner\n" +
                    "Page：\n" +
                    "PageSize：\n" +
                    "CurrentServerTime：\n" +
                    "\n" +
                    "MacAdd：string 当AdPosition == 10 时存在 kiosk广告\n" +
                    "AdvertisementIdList：string 当AdPosition == 10 时存在 用于判断是否更新\n" +
                    "說明：需要檢查數據是否有更新時，若有則返回StateCode=40003\n" +
                    "\n" +
                    "}\n";
        }

        /**
         * Page 1 with PageSize 100 fetches at most 100 ads in a single call, and there is no
         * paging beyond the first page. CurrentServerTime is a fixed value, and MacAdd and
         * AdvertisementIdList are sent empty; the description ties those last two to AdPosition
         * 10, while this request sends 12.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = new JsonObject();
             jsonObject.addProperty("Version","1.0.0");
            // Version is added before the base fields, and UserToken and the paging fields are
            // added after them.
            setBaseArguments(jsonObject);
            jsonObject.addProperty("UserToken", UserToken);
            jsonObject.addProperty("AdPosition", 12);
            jsonObject.addProperty("Page", 1);
            jsonObject.addProperty("PageSize", 100);
            jsonObject.addProperty("CurrentServerTime", "2000-01-01");
            jsonObject.addProperty("MacAdd", "");
            jsonObject.addProperty("AdvertisementIdList", "");
            // The whole JSON object travels as one string argument named JsonData rather than as
            // separate fields.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonObject.toString()),
            };
        }
        @Override
        public String getTypeTag() {
            return "3.返回参数\n" +
                    "\"StateCode\": 1001, int状态代码\n" +
                    " \"StateMsg\": \"成功\" string状态信息\n" +
                    "-------------------------------------------------------\n" +
                    "CurrentServerTime：datetime 当前服务器时间\n" +
                    "\n" +
                    "Advertisement：\n" +
                    "----------------------\n" +
                    "AdvertisementId：long \n" +
                    "AdType：long 广告类型 1.商户， 2.商品，3.外部链接，4 应用程序，5.招商广告\n" +
                    "PointId：long 所属ID(当AdType=1时，PointId=AdShopId；当AdType=2时，PointId=AdProductId;其他情况PointId=0；)\n" +
                    "AdExternalLinksWebURL：string 外部链接地址（中英文版本）\n" +
                    "iOSDownLoadURL：string 应用程序--iOS下载链接\n" +
                    "AndroidDownLoadURL：string 应用程序--Android下载链接\n" +
                    "TEL：string 招商广告---电话\n" +
                    "Content：string 招商广告---内容（中英文）\n" +
                    "Name：string 广告名称\n" +
                    "ImageUrl：string图片地址\n" +
                    "LastUpdateTime：datetime 最后更新时间\n" +
                    "CardappUniversalJumpURL:string  当为 1.商户，2.商品 时，此为万能跳转，否则为空\n" +
                    "跳转地址：\n" +
                    "App://com.welbelia.local/goShopEcommerce/ecMerchantDetail?shopId=XXX 商户跳转\n" +
                    "App://com.welbelia.local/goShopEcommerce/ecProductDetail?productId=XX 商品跳转";
        }
    }
}
