/*
 * Describes the GetLimitBuyAdListVJ server call to the request layer: its method name, a text spec
 * of its parameters and return fields, and its request arguments. The arguments are a single
 * JsonData string holding a JSON object. That object mixes fixed ad-query values with shared
 * fields read from the ECardLimitModule singleton and the stored user. Because getHttpRequestArgs
 * rebuilds the object on every call, changes to language, estate or login state appear in the next
 * request without any reset.
 */
package com.welbelia.fun.ecard.LimitBuyAdList.other.model;

import com.welbelia.fun.ecard.LimitBuyAdList.other.ECardLimitModule;
import com.welbelia.fun.ecard.LimitBuyAdList.other.model.bean.UserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

public class OtherServerInterface {

    // Language ids: traditional Chinese, simplified Chinese, English
    private static Integer getLanguageId(Locale locale) {
        // The locale and the three candidate ids go to
        // SysRes.chooseContentAccordingToLanguageMode, and its pick becomes the Language field.
        return SysRes.chooseContentAccordingToLanguageMode(locale,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1));
    }

    private static boolean isOwnerSide() {
        return ECardLimitModule.getInstance().isOwnerSide();
    }

    private static String getMasterSecret() {
        // Read from a newly built server option on each call, so it tracks the current build type.
        return ECardLimitModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        return getLanguageId(ECardLimitModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(ECardLimitModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        // If getEstate returns null, this throws NullPointerException, because the result is not
        // checked.
        return ECardLimitModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() {
        return ECardLimitModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Adds the shared identity, device and language fields. Because addProperty replaces an
     * existing key, any field added later under one of these names would override the value set
     * here.
     */
    private static void setBaseArguments(JsonObject obj) {
        obj.addProperty("MasterSecret", getMasterSecret());
        obj.addProperty("AppMerchantId", getAppMerchantId());
        obj.addProperty("AppEstateId", getAppEstateId());
        obj.addProperty("DeviceInfo", getDeviceInfoStr());
        obj.addProperty("ClientType", 2);
        obj.addProperty("Language", getLanguageId());
        UserBean bean = MMKVHelper.getUserBean(UserBean.class);
        if (bean != null) {
            obj.addProperty("UserToken", bean.getUserToken());
            obj.addProperty("UserId", bean.getUserId());
        } else {
            obj.addProperty("UserToken", "");
            obj.addProperty("UserId", "0");
        }
    }

    public static class GetLimitBuyAdListVJ implements HttpRequestableV2 {

        @Override
        public String getMethodName() {
            // Matches the method named in the description text, string GetLimitBuyAdListVJ(string
            // JsonData).
            return "GetLimitBuyAdListVJ";
        }

        @Override
        public String getMethodDescription() {
            // Chinese spec of the call: its purpose, the JsonData fields, the listed AdPosition
            // values, and the two fields used only when AdPosition is 10.
            return "8.获取广告数据\n" +
                    "string GetLimitBuyAdListVJ(string JsonData)\n\n" +
                    "1、作用：\n" +
                    "\t获取商户广告管理中的广告数据\n" +
                    "2、参数：\n" +
                    "JsonData {\n" +
                    "MasterSecret\n" +
                    "Version\n" +
                    "ClientType\n" +
                    "Language\n" +
                    "AppMerchantId\n" +
                    "AppEstateId\n\n" +
                    "UserToken\n" +
                    "AdPosition：long 广告位置：1.启动，2.顶部，3.底部4.自取二维码顶部5.自取二维码底部6.广告预告图," +
                    "7.Go购首页Banner" +
                    "8.生活必備Banner" +
                    "9.生活必備iCON," +
                    "10.Kiosk廣告(1080*540)," +
                    "11.服務首頁Banner\n" +
                    "Page：\n" +
                    "PageSize：\n" +
                    "CurrentServerTime：\n\n" +
                    "MacAdd：string 当AdPosition == 10 时存在 kiosk广告\n" +
                    "AdvertisementIdList：string 当AdPosition == 10 时存在 用于判断是否更新\n" +
                    "說明：需要檢查數據是否有更新時，若有則返回StateCode=40003\n\n" +
                    "}\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject object = new JsonObject();
            // Version goes in first, then setBaseArguments adds the shared fields, and the fixed
            // query fields follow.
            object.addProperty("Version", "1.0.0");
            setBaseArguments(object);
            object.addProperty("AdPosition", 18);
            object.addProperty("Page", 1);
            // Asks for the first page only, with up to 100 ads; no later page is ever requested.
            object.addProperty("PageSize", 100);
            object.addProperty("CurrentServerTime", "2000-01-01");
            // Both fields are sent empty; the description says they apply only when AdPosition is
            // 10, and it is not 10 here.
            object.addProperty("MacAdd", "");
            object.addProperty("AdvertisementIdList", "");
            // The whole object travels as one string argument named JsonData, matching the single
            // string parameter in the description.
            return new RequestArg[]{
                    new RequestArg("JsonData", object.toString())
            };
        }

        @Override
        public String getTypeTag() {
            // Text listing the response fields: state code and message, server time, each
            // Advertisement's fields, and the jump URL formats for merchant and product ads.
            return "3.返回参数\n" +
                    "\"StateCode\": 1001, int状态代码\n " +
                    "\"StateMsg\": \"成功\" string状态信息\n" +
                    "-------------------------------------------------------\n" +
                    "CurrentServerTime：datetime 当前服务器时间\n\n" +
                    "Advertisement：\n" +
                    "----------------------\n" +
                    "AdvertisementId：long \n" +
                    "AdType：long 广告类型 1.商户， 2.商品，3.外部链接，4 应用程序，5.招商广告\n" +
                    "PointId：long 所属ID(当AdType=1时，PointId=AdShopId；当AdType=2时，PointId=AdProductId;" +
                    "其他情况PointId=0；)\n" +
                    "AdExternalLinksWebURL：string 外部链接地址（中英文版本）\n" +
                    "iOSDownLoadURL：string 应用程序--iOS下载链接\n" +
                    "AndroidDownLoadURL：string 应用程序--Android下载链接\n" +
                    "TEL：string 招商广告---电话\n" +
                    "Content：string 招商广告---内容（中英文）\n" +
                    "Name：string 广告名称\n" +
                    "ImageUrl：string图片地址\n" +
                    "LastUpdateTime：datetime 最后更新时间\n" +
                    "CardappUniversalJumpURL:string  " +
                    "当为 1.商户，2.商品 时，此为万能跳转，否则为空\n" +
                    "跳转地址：\n" +
                    "App://com.welbelia.local/goShopEcommerce/ecMerchantDetail?shopId=XXX 商户跳转\n" +
                    "App://com.welbelia.local/goShopEcommerce/ecProductDetail?productId=XX 商品跳转";
        }
    }
}
