/*
 * Builds the request objects the merchant module hands to its HTTP layer for shop lists, shop
 * details, shop classes, ads and visit records. Each nested request class gives a server method
 * name, a type tag and an array of RequestArg values. The flat requests send one argument per
 * field. The JsonData requests pack everything into one JSON string, made by Gson with a
 * serializer registered for their argument class. Every JsonData builder calls setBaseArguments,
 * which reads the secret, estate, device info, language and merchant id from the MerchantMvpModule
 * singleton when the arguments are built, so that module must be set up before any of these
 * requests is serialized. Classes extending MutiPageRequester read the inherited page field, and
 * the JsonData ones also dtNow, at that same moment, so paging state lives in the requester rather
 * than in the separate argument objects.
 */
package com.welbelia.MerchantModule.model;

import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.MerchantModule.search.model.bean.SearchConditionsBean;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Holds no state of its own; the request types are static nested classes, and the only shared code
 * is the static helpers that read session values from the module singleton.
 */
public class MerchantServerInterfaveV2 {

    /**
     * Each getter below calls MerchantMvpModule.getInstance() on every use, so the values reflect
     * the module's current state rather than a snapshot taken when a request object was built.
     */
    private static String getMasterSecret() {
        return MerchantMvpModule.getInstance().getMerchantServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        return MerchantMvpModule.getInstance().getLanguageType();
    }

    /**
     * Device info is derived from the module's Context through SysRes, so that context has to be
     * available whenever a JsonData payload is serialized.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(MerchantMvpModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return MerchantMvpModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() {
        return MerchantMvpModule.getInstance().getmAppMerchantId();
    }

    /**
     * Adds the six fields common to all JsonData payloads. Gson's JsonObject keeps insertion
     * order, so a caller that adds Version first gets it ahead of these keys, and fields added
     * afterwards follow them. addProperty with a null Integer or String stores JsonNull, and since
     * every builder here turns on serializeNulls, such a field is written rather than dropped; for
     * example a null language type gives "Language":null.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is fixed at 2 for the JsonData requests, while the flat requests take their
        // client type from the caller.
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
    }

    /**
     * Flat request for the ads list. The six constructor values are sent one per RequestArg, in
     * constructor order, and no base arguments from the module are added.
     */
    public static class GetAdsListReturnData implements HttpRequestable {
        private String EstateCode;
        private String DeviceIdentification;
        private String AppCode;
        private String ShopClassEngName;
        private long ClientType;
        private long Language;

        public GetAdsListReturnData(String estateCode, String deviceIdentification, String appCode, String shopClassEngName, long clientType, long language) {
            EstateCode = estateCode;
            DeviceIdentification = deviceIdentification;
            AppCode = appCode;
            ShopClassEngName = shopClassEngName;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "GetAdsListReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The names here are the keys the server receives; ClientType and Language go as long
            // values, the rest as strings.
            return new RequestArg[]{
                    new RequestArg("EstateCode", EstateCode),
                    new RequestArg("DeviceIdentification", DeviceIdentification),
                    new RequestArg("AppCode", AppCode),
                    new RequestArg("ShopClassEngName", ShopClassEngName),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getTypeTag() {
            // getSimpleName on a nested class yields only the inner name, so the tag has the same
            // text as the method name.
            return GetAdsListReturnData.class.getSimpleName();
        }

        /**
         * Factory typed as the interface, so callers hold only an HttpRequestable.
         */
        public static HttpRequestable getInstance(String estateCode, String deviceIdentification, String appCode, String shopClassEngName, long clientType, long language) {
            return new GetAdsListReturnData(estateCode, deviceIdentification, appCode, shopClassEngName, clientType, language);
        }

    }

    /**
     * Flat request recording a visit. Like GetAdsListReturnData, it carries its own client type
     * and language instead of reading them from the module.
     */
    public static class DoVisitReturnData implements HttpRequestable {
        private String AppCode;
        private String DeviceIdentification;
        private long Type;
        private String PointId;
        private long Integral;
        private long ClientType;
        private long Language;

        public DoVisitReturnData(String appCode, String deviceIdentification, long type, String pointId, long integral, long clientType, long language) {
            AppCode = appCode;
            DeviceIdentification = deviceIdentification;
            Type = type;
            PointId = pointId;
            Integral = integral;
            ClientType = clientType;
            Language = language;
        }

        @Override
        public String getMethodName() {
            return "DoVisitReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Seven arguments in constructor order; PointId is sent as a string, while Type and
            // Integral are longs.
            return new RequestArg[]{
                    new RequestArg("AppCode", AppCode),
                    new RequestArg("DeviceIdentification", DeviceIdentification),
                    new RequestArg("Type", Type),
                    new RequestArg("PointId", PointId),
                    new RequestArg("Integral", Integral),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language)
            };
        }

        public static HttpRequestable getInstance(String appCode, String deviceIdentification, long type, String pointId, long integral, long clientType, long language) {
            return new DoVisitReturnData(appCode, deviceIdentification, type, pointId, integral, clientType, language);
        }

        @Override
        public String getTypeTag() {
            // No type tag is supplied for this request.
            return null;
        }
    }

    /**
     * Paged flat form of GetShopsListByClass. It uses the same method name and argument names, but
     * the page value comes from the inherited MutiPageRequester field, so advancing pages there
     * changes what is sent.
     */
    public static class GetShopsListByClass2 extends MutiPageRequester {

        private static final String REQUEST_TAG = "GetShopsListByClass2";

        private String mEstate;
        private long mClassId;
        private String mClassEngName;
        private long mShopId;
        private int mType;

        /**
         * Lookup by class id: shopId 0, first page 1, no estate or class name, and Type 1. The
         * name-based factory below uses Type 0 instead.
         */
        public static GetShopsListByClass2 newInstanceOfClassType(long mClassId) {
            return new GetShopsListByClass2(0, 1, mClassId, null, null, 1);
        }

        /**
         * Lookup by estate and English class name: classId stays 0 and Type is 0, which is what
         * sets it apart from newInstanceOfClassType.
         */
        public static GetShopsListByClass2 newInstanceOfClassName(String estate, String classEngName) {
            return new GetShopsListByClass2(0, 1, 0, estate, classEngName, 0);
        }

        public GetShopsListByClass2(long shopId, int page, long classId, String estate, String classEngName, int type) {
            // The pager is given only the starting page and no server time.
            super(page, null);
            this.mEstate = estate;
            this.mClassId = classId;
            this.mClassEngName = classEngName;
            this.mShopId = shopId;
            this.mType = type;

        }

        @Override
        public String getMethodName() {
            return "GetShopsListByClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // page is read from the inherited pager field each time arguments are built, not
            // copied at construction. mType goes as an int: 1 from the id factory, 0 from the name
            // factory.
            return new RequestArg[]{
                    new RequestArg("shopId", mShopId),
                    new RequestArg("page", page),
                    new RequestArg("classId", mClassId),
                    new RequestArg("Estate", mEstate),
                    new RequestArg("ClassEngName", mClassEngName),
                    new RequestArg("Type", mType)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * Flat shop detail request keyed by shop id and estate code, with no base arguments.
     */
    public static class GetShopDetailsV2 implements HttpRequestable {

        private String mEstate;
        private long mShopId;

        public GetShopDetailsV2(String estate, long shopId) {
            this.mEstate = estate;
            this.mShopId = shopId;
        }

        @Override
        public String getMethodName() {
            return "GetShopDetailsV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("shopId", mShopId),
                    new RequestArg("Estate", mEstate)
            };
        }

        @Override
        public String getTypeTag() {
            // The tag equals the simple class name, GetShopDetailsV2.
            return GetShopDetailsV2.class.getSimpleName();
        }
    }

    /**
     * Fetches shop classes through the RZ server method, with a payload made only of the base
     * arguments wrapped in JsonData.
     */
    public static class GetShopClassList implements HttpRequestable {
        private static final String REQUEST_TAG = "GetShopClassList";
        private String mEstate;
        private String mType;

        public GetShopClassList(String estate, String type) {
            this.mEstate = estate;
            this.mType = type;
        }

        @Override
        public String getMethodName() {
            // The method name differs from the class name, so the tag reads GetShopClassList while
            // the server is called with the RZ method.
            return "GetShopClassListReturnDataRZ";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Serializing an empty string through this adapter yields an object holding only the base arguments
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    MerchantServerInterfaveV2.setBaseArguments(jsonObject);
                    return jsonObject;
                }
            };
            Gson fs = new GsonBuilder()
                    .registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            String jsonData = fs.toJson("");
            // The whole payload travels as a single string argument named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * Argument holder for the shop detail RZ request; its serializer reads shopId and the user
     * token from it.
     */
    public static class GetShopDetailsReturnDataRZArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private long shopId;
        private String AppMerchantId;


        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public void setAppMerchantId(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        /**
         * Returns "" when no user was set, so skipping setUser still yields a UserToken field.
         * With a user set, whatever getUserToken returns is passed on unchanged.
         */
        public String getUserToken() {
            return (mUser == null) ? "" : mUser.getUserToken();
        }
    }

    /**
     * JsonData request for one shop's details. The payload combines the arg object, the base
     * arguments and the user id stored through MMKV.
     */
    public static class GetShopDetailsReturnDataRZ implements HttpRequestableV2 {
        private GetShopDetailsReturnDataRZArg mArg;

        public GetShopDetailsReturnDataRZ(GetShopDetailsReturnDataRZArg arg) {
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            // Returns the server's documented list of response fields (status code, message and
            // the shop detail fields) as text rather than a short tag.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "返回字典：\n" +
                    "ShopId：long 对应ID\n" +
                    "UserId：string 对应商户拥有者ID\n" +
                    "Name：string 名称\n" +
                    "Email：string 电邮\n" +
                    "Phone：string 电话\n" +
                    "LocationAxis：string 坐标\n" +
                    "Desc：string 描述（注意：根据UI需要固定字体颜色）\n" +
                    "ShopIconPath：string 商户Icon\n" +
                    "StampIcon：string 印花Icon\n" +
                    "Stamp：string 印花\n" +
                    "CouponPdf：string 优惠PDF\n" +
                    "LaudName：string 赞Name（分享）\n" +
                    "LaudCaption：string 赞标题（分享）\n" +
                    "LaudDescription：string 赞描述（分享）\n" +
                    "LaudMessage：string 赞信息（分享）\n" +
                    "WebLink：string 商户网址\n" +
                    "LastUpdateTime：datetime 最后更新时间\n" +
                    "ShopUploadFolder\n" +
                    "ImageList：string 图片数组 每个以英文“,”隔开\n" +
                    "IsOnlineCall：bool 是否可在线预订\n" +
                    "Integral：long 浏览可获取积分\n" +
                    "IsSupportIcon：bool 是否支持印花\n" +
                    "MenuWebLink:string 商户菜单路径【当不存在时返回空字符串】";
        }

        @Override
        public String getMethodDescription() {
            // Readable description of the server method and its JsonData parameters, kept
            // alongside the request.
            return "三、string GetShopDetailsReturnDataRZ(string JsonData)\n" +
                    "1、作用：根据商户ID得到商户详细信息\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "AppMerchantId：\n" +
                    "AppEstateId：\n" +
                    "UserToken：\n" +
                    "shopId：商户ID\n" +
                    "}";
        }

        @Override
        public String getMethodName() {
            MMKVHelper.getIsRelease().booleanValue();
            return "m_GetShopDetailsReturnDataRZ";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The stored user is read once per call and captured by the serializer below, so
            // UserId reflects whatever MMKV holds at the moment the arguments are built.
            UserBean lUserBean = MMKVHelper.getUserBean(UserBean.class);

            JsonSerializer<GetShopDetailsReturnDataRZArg> jsonSerializer = new JsonSerializer<GetShopDetailsReturnDataRZArg>() {
                @Override
                public JsonElement serialize(GetShopDetailsReturnDataRZArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    // Version is added before the base arguments, so it comes first in the JSON
                    // object.
                    jsonObject.addProperty("Version", "1.0.0");
                    MerchantServerInterfaveV2.setBaseArguments(jsonObject);
                    // UserToken comes from the arg's user, while UserId comes from the MMKV bean.
                    // The two sources are independent, so a request can carry a token together
                    // with a "0" user id.
                    jsonObject.addProperty("UserToken", src.getUserToken());
                    jsonObject.addProperty("shopId", src.shopId);
                    // Without a stored bean the id is the string "0"; for example, with nothing
                    // saved in MMKV the payload holds "UserId":"0".
                    jsonObject.addProperty("UserId", lUserBean == null ? "0" : lUserBean.getUserId());
                    return jsonObject;
                }
            };
            // If mArg is null, Gson writes "null" without calling the serializer, so that JsonData
            // would carry none of the base arguments.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetShopDetailsReturnDataRZArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }
    }

    /**
     * Non-paged counterpart of GetShopsListByClass2, with the same method name and arguments; here
     * the page is fixed at construction in mPage.
     */
    public static class GetShopsListByClass implements HttpRequestable {

        private static final String REQUEST_TAG = "GetShopsListByClass";

        private long mShopId;
        private int mPage;
        private long mClassId;
        private String mEstate;
        private String mClassEngName;
        private int mType;

        /**
         * Same defaults as the paged form: shopId 0, page 1, and Type 1 with a class id.
         */
        public static GetShopsListByClass newInstanceOfClassType(long mClassId) {
            return new GetShopsListByClass(0, 1, mClassId, null, null, 1);
        }

        /**
         * Name-based form: classId 0 and Type 0, with the estate and English class name filled in.
         */
        public static GetShopsListByClass newInstanceOfClassName(String estate, String classEngName) {
            return new GetShopsListByClass(0, 1, 0, estate, classEngName, 0);
        }

        public GetShopsListByClass(long shopId, int page, long classId, String estate, String classEngName, int type) {
            this.mShopId = shopId;
            this.mPage = page;
            this.mClassId = classId;
            mEstate = estate;
            mClassEngName = classEngName;
            mType = type;
        }

        @Override
        public String getMethodName() {
            return "GetShopsListByClass";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Same names and order as the paged variant, so both forms reach the server in one
            // shape.
            return new RequestArg[]{
                    new RequestArg("shopId", mShopId),
                    new RequestArg("page", mPage),
                    new RequestArg("classId", mClassId),
                    new RequestArg("Estate", mEstate),
                    new RequestArg("ClassEngName", mClassEngName),
                    new RequestArg("Type", mType)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * Argument holder for GetShopListVJ. Its serializer reads only classId from it and takes the
     * other values from the requester, the search conditions and MMKV.
     */
    public static class GetShopListVJArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private long classId;
        private String CurrentServerTime;
        private int page;
        private String AppMerchantId;

        private int sortWay;

        public void setAppMerchantId(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }

        public void setCurrentServerTime(String currentServerTime) {
            CurrentServerTime = currentServerTime;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSortWay() {
            return sortWay;
        }

        public void setSortWay(int sortWay) {
            this.sortWay = sortWay;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Paged JsonData shop search. Page and server time come from the pager, filters from a
     * SearchConditionsBean, and the token from the MMKV user bean.
     */
    public static class GetShopListVJ extends MutiPageRequester implements HttpRequestableV2 {

        /**
         * Starts at page 1 with a fixed server time string, which the server receives as
         * CurrentServerTime for the first page.
         */
        public static GetShopListVJ getInstance(int languageId, UserInterface user, SearchConditionsBean searchConditionsBean) {
            return new GetShopListVJ("2015-08-01T00:00:00", 1, languageId, user, searchConditionsBean);
        }

        private GetShopListVJArg mArg;
        private UserInterface user;
        private int LanguageId;
        private SearchConditionsBean searchConditionsBean;

        public void setLanguageId(int languageId) {
            LanguageId = languageId;
        }

        public void setUser(UserInterface user) {
            this.user = user;
        }

        public void setSearchConditionsBean(SearchConditionsBean searchConditionsBean) {
            this.searchConditionsBean = searchConditionsBean;
        }

        /**
         * The arg object is built here with the user and the starting page. This constructor
         * leaves its classId at the default 0, and that is the value sent as "classId".
         */
        public GetShopListVJ(String dtNow, int page, int LanguageId, UserInterface user, SearchConditionsBean searchConditionsBean) {
            super(page, dtNow);
            this.LanguageId = LanguageId;
            this.user = user;

            this.mArg = new GetShopListVJArg();
            this.mArg.setUser(user);
            this.mArg.setPage(page);
            this.searchConditionsBean = searchConditionsBean;
        }

        @Override
        public String getTypeTag() {
            // Documented response fields, including CurrentServerTime, which later pages send
            // back.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "Name：string 名称\n" +
                    "ShopId：long 对应ID\n" +
                    "UserId：string 对应商户拥有者ID\n" +
                    "ShopIconPath：string\n" +
                    "IsOnlineCall：bool 是否可在线预订\n" +
                    "CurrentServerTime：datetime 服务器当前时间";
        }


        /**
         * Per this text, page starts at 1, and pages after the first reuse the CurrentServerTime
         * returned by page 1.
         */
        @Override public String getMethodDescription() {
            return "一、string GetShopsListByClassReturnDataRZ(string JsonData)\n" +
                    "1、作用：根据商户类别ID得到商户列表\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "AppMerchantId：\n" +
                    "AppEstateId：\n" +
                    "\n" +
                    "UserToken：\n" +
                    "\n" +
                    "page：第几页，首次为1\n" +
                    "CurrentServerTime：首次为当前时间，當page>1時，使用第一頁獲取的CurrentServerTime\n" +
                    "classId：商户分类ID\n" +
                    "\n" +
                    "}";
        }
        @Override public RequestArg[] getHttpRequestArgs() {
            // The token is taken from the stored bean, not from the user passed to the
            // constructor; with no stored bean it is "".
            UserBean lUserBean = MMKVHelper.getUserBean(UserBean.class);

            JsonSerializer<GetShopListVJArg> jsonSerializer = new JsonSerializer<GetShopListVJArg>() {
                @Override
                public JsonElement serialize(GetShopListVJArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    MerchantServerInterfaveV2.setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", lUserBean == null ? "" : lUserBean.getUserToken());
                    // page and dtNow are the inherited pager fields, read when the payload is
                    // built. For example, after the pager moves to page 3 the payload says
                    // "page":3, with whatever dtNow the pager then holds.
                    jsonObject.addProperty("page", page);
                    jsonObject.addProperty("CurrentServerTime", dtNow);
                    jsonObject.addProperty("classId", src.classId);
                    // searchConditionsBean must be non-null by this point, or serialization
                    // throws. Each getter's value is copied straight into the payload, and a
                    // getter returning null becomes a JSON null because serializeNulls is on.
                    jsonObject.addProperty("SortWay", searchConditionsBean.getSortWay());
                    jsonObject.addProperty("KeyWord", searchConditionsBean.getKeyWord());
                    jsonObject.addProperty("Lng", searchConditionsBean.getLng());
                    jsonObject.addProperty("Lat", searchConditionsBean.getLat());
                    jsonObject.addProperty("CityId", searchConditionsBean.getCityId());
                    jsonObject.addProperty("PrefecturesId", searchConditionsBean.getPrefecturesId());
                    jsonObject.addProperty("ShopClassIdStr", searchConditionsBean.getShopClassIdStr());

                    return jsonObject;
                }
            };

            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetShopListVJArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            // The server method named here is GetShopsListVJ; the payload shape is built above.
            return "GetShopsListVJ";
        }
    }

    /**
     * Paged JsonData list of shops by class id. Unlike GetShopListVJ, it sends an empty token and
     * no search filters.
     */
    public static class GetShopsListByClassReturnDataRZ extends MutiPageRequester implements HttpRequestableV2 {

        private GetShopsListByClassReturnDataRZArg mArg;

        public GetShopsListByClassReturnDataRZ(GetShopsListByClassReturnDataRZArg arg) {
            // arg must be non-null. Its page and CurrentServerTime seed the pager once, so later
            // setPage or setCurrentServerTime calls on the arg do not change what this request
            // sends.
            super(arg.page, arg.CurrentServerTime);
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "Name：string 名称\n" +
                    "ShopId：long 对应ID\n" +
                    "UserId：string 对应商户拥有者ID\n" +
                    "ShopIconPath：string\n" +
                    "IsOnlineCall：bool 是否可在线预订\n" +
                    "CurrentServerTime：datetime 服务器当前时间";
        }


        @Override
        public String getMethodDescription() {
            return "一、string GetShopsListByClassReturnDataRZ(string JsonData)\n" +
                    "1、作用：根据商户类别ID得到商户列表\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "AppMerchantId：\n" +
                    "AppEstateId：\n" +
                    "\n" +
                    "UserToken：\n" +
                    "\n" +
                    "page：第几页，首次为1\n" +
                    "CurrentServerTime：首次为当前时间，當page>1時，使用第一頁獲取的CurrentServerTime\n" +
                    "classId：商户分类ID\n" +
                    "\n" +
                    "}";
        }

        @Override
        public String getMethodName() {
            return "GetShopsListByClassReturnDataRZ";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetShopsListByClassReturnDataRZArg> jsonSerializer = new JsonSerializer<GetShopsListByClassReturnDataRZArg>() {
                @Override
                public JsonElement serialize(GetShopsListByClassReturnDataRZArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    MerchantServerInterfaveV2.setBaseArguments(jsonObject);
                    // UserToken is always the empty string here, whatever user the arg holds.
                    jsonObject.addProperty("UserToken", "");
                    // The paging values come from the pager, and classId is the only field read
                    // from the arg.
                    jsonObject.addProperty("page", page);
                    jsonObject.addProperty("CurrentServerTime", dtNow);
                    jsonObject.addProperty("classId", src.classId);

                    return jsonObject;
                }
            };

            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetShopsListByClassReturnDataRZArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }
    }


    /**
     * Argument holder for GetShopsListByClassReturnDataRZ. Its page and CurrentServerTime are read
     * by that class's constructor, and its classId by that class's serializer.
     */
    public static class GetShopsListByClassReturnDataRZArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private long classId;
        private String CurrentServerTime;
        private int page;
        private String AppMerchantId;

        public void setAppMerchantId(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }

        public void setCurrentServerTime(String currentServerTime) {
            CurrentServerTime = currentServerTime;
        }

        public void setClassId(long classId) {
            this.classId = classId;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }


    /**
     * Argument holder whose ShopClassId is the only field the class-list serializer reads.
     */
    public static class GetShopClassListReturnDataRZArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private long ShopClassId;
        private String AppMerchantId;

        public void setAppMerchantId(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setShopClassId(long shopClassId) {
            ShopClassId = shopClassId;
        }
    }

    /**
     * 1、作用：得到同类型商户分类
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * AppMerchantId：
     * AppEstateId：
     * <p>
     * UserToken：
     * <p>
     * ShopClassId：long 同類型標誌【1.餐飲,2.周邊商戶,3.GO購,4.服務】
     * <p>
     * }
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * -------------------------------------------------------------------------------------
     * ShopClassId：long 对应ID
     * Name：string 名称
     * Desc：string 描述
     */
    public static class GetShopClassListReturnDataRZ implements HttpRequestableV2 {

        private GetShopClassListReturnDataRZArg mArg;

        public GetShopClassListReturnDataRZ(GetShopClassListReturnDataRZArg arg) {
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ShopClassId：long 对应ID\n" +
                    "Name：string 名称\n" +
                    "Desc：string 描述";
        }

        @Override
        public String getMethodDescription() {
            return "1、作用：得到同类型商户分类\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "AppMerchantId：\n" +
                    "AppEstateId：\n" +
                    "\n" +
                    "UserToken：\n" +
                    "\n" +
                    "ShopClassId：long 同類型標誌【1.餐飲,2.周邊商戶,3.GO購,4.服務】\n" +
                    "\n" +
                    "}";
        }

        @Override
        public String getMethodName() {
            return "GetShopClassListReturnDataRZ";
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetShopClassListReturnDataRZArg> jsonSerializer = new JsonSerializer<GetShopClassListReturnDataRZArg>() {
                @Override
                public JsonElement serialize(GetShopClassListReturnDataRZArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    MerchantServerInterfaveV2.setBaseArguments(jsonObject);
                    // The token is always empty. ShopClassId goes as a long, one of the flags 1 to
                    // 4 listed in the description.
                    jsonObject.addProperty("UserToken", "");
                    jsonObject.addProperty("ShopClassId", src.ShopClassId);

                    return jsonObject;
                }
            };

            // Same builder settings as the other JsonData requests, so null fields survive and
            // HTML-sensitive characters stay unescaped.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetShopClassListReturnDataRZArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }
    }

    /**
     * Paging seed for the ad list request, plus the user token. page is a long here, where the
     * other argument classes use an int.
     */
    public static class GetLimitBuyAdListVJArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private long page;
        private String CurrentServerTime;
        private String mUserToken;

        public long getPage() {
            return page;
        }

        public String getCurrentServerTime() {
            return CurrentServerTime;
        }

        public void setPage(long page) {
            this.page = page;
        }

        public void setCurrentServerTime(String currentServerTime) {
            CurrentServerTime = currentServerTime;
        }

        public void setUserToken(String userToken) {
            mUserToken = userToken;
        }
    }

    /**
     * Paged JsonData request for ads in one fixed position, ten per page.
     */
    public static class GetLimitBuyAdListVJ extends MutiPageRequester implements HttpRequestableV2 {

        private GetLimitBuyAdListVJArg mArg;

        public GetLimitBuyAdListVJ(GetLimitBuyAdListVJArg arg) {
            // arg must be non-null. Its page and server time seed the pager once, after which the
            // pager's own fields drive the payload.
            super(arg.getPage(), arg.getCurrentServerTime());
            this.mArg = arg;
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
                    "LastUpdateTime：datetime 最后更新时间";
        }


        @Override
        public String getMethodName() {
            return "GetLimitBuyAdListVJ";
        }


        @Override public String getMethodDescription() {
            // Per this text, MacAdd and AdvertisementIdList apply only when AdPosition is 10.
            return "1、作用：\n" +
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
                    "4.自取二维码顶部5.自取二维码底部6.广告预告图,7.Go购首页Banner" +
                    "8.生活必備Banner9.生活必備iCON,10.Kiosk廣告(1080*540),11.服務首頁Banner\n" +
                    "Page：\n" +
                    "PageSize：\n" +
                    "CurrentServerTime：\n" +
                    "\n" +
                    "MacAdd：string 当AdPosition == 10 时存在 kiosk广告\n" +
                    "AdvertisementIdList：string 当AdPosition == 10 时存在 用于判断是否更新\n" +
                    "}";

        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetLimitBuyAdListVJArg> jsonSerializer = new JsonSerializer<GetLimitBuyAdListVJArg>() {
                @Override
                public JsonElement serialize(GetLimitBuyAdListVJArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    MerchantServerInterfaveV2.setBaseArguments(jsonObject);
                    // The token is read through the mArg field rather than src; they are the same
                    // object, because toJson is given mArg.
                    jsonObject.addProperty("UserToken", mArg.mUserToken);
                    jsonObject.addProperty("Page", page);
                    // PageSize is fixed at 10 whatever the arg holds; only Page changes from one
                    // request to the next.
                    jsonObject.addProperty("PageSize", 10);
                    jsonObject.addProperty("CurrentServerTime", dtNow);
                    // AdPosition is fixed at 11, which the position list in getMethodDescription
                    // gives as a service home page banner slot.
                    jsonObject.addProperty("AdPosition", 11);
                    // Both kiosk fields are sent empty, since the description ties them to
                    // AdPosition 10 and this request uses 11.
                    jsonObject.addProperty("MacAdd", "");
                    jsonObject.addProperty("AdvertisementIdList", "");

                    return jsonObject;
                }
            };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetLimitBuyAdListVJArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }
    }
}
