/*
 * Builds JSON request payloads for three server calls: a rule-info lookup keyed by rule type, an
 * ad-list fetch and a points-scale fetch. Each request class implements HttpRequestableV2. Its
 * getMethodName names the remote method, and its getHttpRequestArgs turns the argument object into
 * one "JsonData" request argument through a Gson serializer built for that call. Every payload
 * begins with a Version field, followed by the shared fields from setBaseArguments. Those fields
 * are read from the OtherModule singleton when the payload is serialized, so the module must be
 * set up before any request builds its arguments. The ad and points requests also take the token,
 * and for points the id, from the user stored through MMKVHelper.
 */
package com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.loyaltyProgram.loyaltyProgramCicCoin.other.OtherModule;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class OtherServerInterface {
    public static final int IMAGE_TYPE_12_Payment = 12;
    public static final int IMAGE_TYPE_13_CheckNow = 13;
    /**
     * SysRes chooses one of the values 3, 2 or 1 according to the given language mode, and the
     * chosen number is sent to the server as the "Language" field.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode,3,2,1);
    }

    /**
     * The ad and points requests use this flag to pick between their two serializer branches.
     */
    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    /**
     * The secret comes from the server option object held by OtherModule and is read again for
     * every payload, so a changed option applies from the next request built.
     */
    private static String getMasterSecret() {
        OtherModule.getInstance();
        return OtherModule.getGoShopBackgroundServerOption().getMasterSecret();
    }

    /**
     * Language is taken from the module's current mode at serialization time, not from the Locale
     * passed to any newInstance factory.
     */
    private static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }


    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
    }


    private static String getAppEstateId() {
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }


    private static String getAppMerchantId() {
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }


    /**
     * Shared by all three requests. It fills the identity, device and language fields that each
     * payload carries, and callers add Version before it and call-specific fields after it.
     */
    private static void setBaseArguments(JsonObject params) {
        params.addProperty("MasterSecret", getMasterSecret());
        params.addProperty("AppMerchantId", getAppMerchantId());

        params.addProperty("AppEstateId", getAppEstateId());

        params.addProperty("DeviceInfo", getDeviceInfoStr());
        // The client type is fixed at 2 for every request built here.
        params.addProperty("ClientType", 2);
        params.addProperty("Language", getLanguageId());
    }

    /**
     * Argument for the rule-info request. The rule type is the only data it carries, and it also
     * serves as the detail id.
     */
    public static class GetCicCoinDisclaimerInfoArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private int mRuleType;

        public GetCicCoinDisclaimerInfoArg(int ruleType) {
            super();
            this.mRuleType = ruleType;
        }

        /**
         * The id is the rule type written in decimal, so rule type 4 gives "4".
         */
        @Override
        public String getIdStr() {
            return String.valueOf(mRuleType);
        }

        public int getRuleType() {
            return mRuleType;
        }
    }

    public static class GetCicCoinDisclaimerInfo implements HttpRequestableV2 {

        private GetCicCoinDisclaimerInfoArg mArg;

        /**
         * The languageMode parameter is not used; the language field is filled later from the
         * module state.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetCicCoinDisclaimerInfoArg arg) {
            return new GetCicCoinDisclaimerInfo(arg);
        }

        public GetCicCoinDisclaimerInfo(GetCicCoinDisclaimerInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetRuleInfoVJ";
        }

        @Override
        public String getMethodDescription() {
            return "";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A serializer built for this call replaces Gson's field reflection. The JSON
            // therefore holds only the properties added here, never the arg's own field names.
            JsonSerializer<GetCicCoinDisclaimerInfoArg> lJsonSerializer = new JsonSerializer<GetCicCoinDisclaimerInfoArg>() {
                @Override
                public JsonElement serialize(GetCicCoinDisclaimerInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lParams = new JsonObject();

                    lParams.addProperty("Version", "1.0.0");
                    setBaseArguments(lParams);
                    // RuleType is the only field taken from the argument object; everything else
                    // is shared base data.
                    lParams.addProperty("RuleType", src.mRuleType);

                    return lParams;
                }
            };
            String lRequestJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetCicCoinDisclaimerInfoArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            // The server receives the whole payload as one string parameter named "JsonData".
            RequestArg[] lRequestArgs = {new RequestArg("JsonData", lRequestJsonStr)};
            return lRequestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument object for the ad-list request, holding a point id, an image type and an optional
     * user.
     */
    public static class GetAdsObjListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        private UserInterface mUser;

        private String PointId;
        private int ImageType;

        /**
         * The request builds its payload from the user read from MMKV storage, not from the user
         * set here.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }

        public GetAdsObjListArg(String pointId, int imageType) {
            super();
            PointId = pointId;
            ImageType = imageType;
        }
    }

    public static class GetAdsObjList implements HttpRequestableV2 {

        private GetAdsObjListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetAdsObjListArg arg) {
            return new GetAdsObjList(arg);
        }

        public GetAdsObjList(GetAdsObjListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetLimitBuyAdListVJ";
        }

        @Override
        public String getMethodDescription() {
            // Returns reference text for the remote call's parameters, including the list of ad
            // position codes that the AdPosition field selects from.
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
                    "AdPosition：long 广告位置：1.启动，2.顶部，3.底部4.自取二维码顶部5.自取二维码底部6.广告预告图,7.Go购首页Banner8.生活必備Banner9.生活必備iCON,10.Kiosk廣告(1080*540),11.服務首頁Banner\n" +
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

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The user is read once per call and captured by both serializer branches for the
            // token field.
            UserInterface lUser = MMKVHelper.getUserBean(UserBean.class);

            // Both branches add the same fields in the same order. A change to the payload has to
            // be made in both, or owner and non-owner sides will send different requests.
            JsonSerializer<GetAdsObjListArg> lJsonSerializer = isOwnerSide() ? new JsonSerializer<GetAdsObjListArg>() {
                @Override
                public JsonElement serialize(GetAdsObjListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lParams = new JsonObject();

                    lParams.addProperty("Version", "1.0.0");
                    setBaseArguments(lParams);
                    lParams.addProperty("UserToken", lUser.getUserToken());
                    // Position 5 is requested, with page 1 and page size 100. Only the first
                    // hundred ads come back, and any further ads need another page.
                    lParams.addProperty("AdPosition", 5);
                    lParams.addProperty("Page", 1);
                    lParams.addProperty("PageSize", 100);
                    // A fixed early date string is sent as the time, and the MAC and id-list
                    // fields are empty. The description above ties those two fields to position 10
                    // only.
                    lParams.addProperty("CurrentServerTime", "2000-01-01");
                    lParams.addProperty("MacAdd", "");
                    lParams.addProperty("AdvertisementIdList", "");
                    return lParams;
                }
            } : new JsonSerializer<GetAdsObjListArg>() {
                @Override
                public JsonElement serialize(GetAdsObjListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lParams = new JsonObject();

                    lParams.addProperty("Version", "1.0.0");
                    setBaseArguments(lParams);
                    lParams.addProperty("UserToken", lUser.getUserToken());
                    lParams.addProperty("AdPosition", 5);
                    lParams.addProperty("Page", 1);
                    lParams.addProperty("PageSize", 100);
                    lParams.addProperty("CurrentServerTime", "2000-01-01");
                    lParams.addProperty("MacAdd", "");
                    lParams.addProperty("AdvertisementIdList", "");

                    return lParams;
                }
            };
            String lRequestJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetAdsObjListArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            RequestArg[] lRequestArgs = {new RequestArg("JsonData", lRequestJsonStr)};
            return lRequestArgs;
        }

        @Override
        public String getTypeTag() {
            // Returns reference text for the response: state code, server time and the fields of
            // each advertisement entry, including the jump URL formats.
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
                    "App://local.example/goShopEcommerce/ecMerchantDetail?shopId=XXX 商户跳转\n" +
                    "App://local.example/goShopEcommerce/ecProductDetail?productId=XX 商品跳转";
        }
    }

    /**
     * Argument for the points-scale request. The constructor stores nothing from its parameter,
     * and the request's payload does not read this object's fields.
     */
    public static class GetUserIntergralScaleVJArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        public GetUserIntergralScaleVJArg(String active){

        }
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * This class has no static newInstance factory, so callers construct it directly with its
     * argument.
     */
    public static class GetUserIntergralScaleVJ implements HttpRequestableV2 {

        private GetUserIntergralScaleVJArg mArg;

        public GetUserIntergralScaleVJ(GetUserIntergralScaleVJArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetUserIntergralScaleVJ";
        }

        @Override
        public String getMethodDescription() {
            return "五、string GetUserIntergralScaleVJ(string JsonData)\n" +
                    "1、作用：获取积分规则（文本内容，具体数值规则）\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppMerchantId：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "\n" +
                    "UserId：\n" +
                    "UserToken：\n" +
                    "}\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // As in the ad request, the user comes from MMKV storage and supplies both the token
            // and the user id.
            UserInterface lUser = MMKVHelper.getUserBean(UserBean.class);

            JsonSerializer<GetUserIntergralScaleVJArg> lJsonSerializer = isOwnerSide() ? new JsonSerializer<GetUserIntergralScaleVJArg>() {
                @Override
                public JsonElement serialize(GetUserIntergralScaleVJArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lParams = new JsonObject();

                    lParams.addProperty("Version", "1.0.0");
                    setBaseArguments(lParams);
                    lParams.addProperty("UserToken", lUser.getUserToken());
                    // UserId is added after UserToken, so these two follow the Version and base
                    // fields in the JSON.
                    lParams.addProperty("UserId", lUser.getUserId());
                    return lParams;
                }
            } : new JsonSerializer<GetUserIntergralScaleVJArg>() {
                @Override
                public JsonElement serialize(GetUserIntergralScaleVJArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject lParams = new JsonObject();
                    lParams.addProperty("Version", "1.0.0");
                    setBaseArguments(lParams);
                    lParams.addProperty("UserToken", lUser.getUserToken());
                    lParams.addProperty("UserId", lUser.getUserId());
                    return lParams;
                }
            };
            // The Gson settings match the other requests: explicit nulls and no HTML escaping,
            // with the result wrapped as "JsonData".
            String lRequestJsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetUserIntergralScaleVJArg.class, lJsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            RequestArg[] lRequestArgs = {new RequestArg("JsonData", lRequestJsonStr)};
            return lRequestArgs;
        }

        @Override
        public String getTypeTag() {
            // Returns reference text for the response shape, a StateList plus ResultData entries.
            // Each Score comes back as a string meant to be shown as is.
            return "3、返回值：\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "{\n" +
                    "    \"StateList\": [\n" +
                    "        {\n" +
                    "            \"StateCode\": 1001,  int 代码编号\n" +
                    "            \"StateMsg\": \"成功\" string 代码提示\n" +
                    "        }\n" +
                    "    ], \n" +
                    "    \"ResultData\": [\n" +
                    "        {\n" +
                    "            \"IntergralType\": 1, long 积分类型\n" +
                    "            \"Content\": \"发布邻里消息得积分，删除扣除相应积分\", string 积分内容\n" +
                    "            \"Score\": 1 string  积分 [注意此处更改为string 类型，前端获取后直接展示]\n" +
                    "        }\n" +
                    "    ]\n" +
                    "}\n";
        }
    }
}
