/*
 * Builds the JSON request payloads for three server methods: a user unit list, a web address
 * lookup and an info text lookup. Each request class wraps an argument object, and its
 * getHttpRequestArgs picks a Gson serializer by whether the module is on the owner side. That
 * serializer fills the shared fields through setBaseArguments and then adds the method's own
 * fields. The secret, estate ids, device info and language are read from the OtherModule singleton
 * inside serialize, so they reflect the module state when getHttpRequestArgs runs, not when the
 * argument was created. getMethodDescription and getTypeTag return the server method's parameter
 * and return-value documentation as plain text.
 */
package com.welbelia.fun.interestclass.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.ModifyBuzObjArg;
import com.welbelia.fun.interestclass.other.OtherModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class OtherServerInterface {

    /**
     * Turns a locale into the numeric Language field by handing SysRes the candidate ids 3, 2 and
     * 1; which of them a given locale yields is decided by SysRes.
     */
    private static Integer getLanguageId(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }

    /**
     * Read on every getHttpRequestArgs call to choose the serializer, so a change of side affects
     * the next request that is built.
     */
    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    private static String getMasterSecret() {
        return OtherModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's language mode, not a locale supplied by the caller.
     */
    private static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
    }

    private static String getAppEstateId(){
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId(){
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }
    // 设置基本信息，所有的接口都需要的。
    private static void setBaseArguments(JsonObject jo) {
        // Each serializer calls this right after adding Version, so Version comes first in the
        // insertion-ordered JsonObject and these keys follow it. Every getter reaches through
        // OtherModule.getInstance(), so the module, its estate and its server option must be set
        // up before any request is serialized.
        jo.addProperty("MasterSecret", getMasterSecret());
        jo.addProperty("AppEstateId", getAppMerchantId());
        jo.addProperty("AppEstateId", getAppEstateId());
        jo.addProperty("DeviceInfo", getDeviceInfoStr());
        jo.addProperty("ClientType", 2);
        jo.addProperty("Language", getLanguageId());
    }

    /**
     * Carries the user whose token and id go into the GetUserUnitList payload, plus the id that
     * the owner side sends as FacilityId.
     */
    public static class GetIcPropertyListArg implements ModifyBuzObjArg {

        /**
         * The constructor does not set this. setUser must be called before getHttpRequestArgs,
         * because both serializers dereference it for the token and id and would throw
         * NullPointerException otherwise.
         */
        private UserInterface mUser;

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

        /**
         * Public and mutable, and sent as a string property. If it is null, serializeNulls keeps
         * it in the output as "FacilityId": null instead of dropping the key.
         */
        public String FacilityId;

        /**
         * The modelId passed in becomes FacilityId, which the method description lists as the
         * course id when DoType is 3.
         */
        public GetIcPropertyListArg(String modelId) {
            this.FacilityId = modelId;
        }
    }

    /**
     * Calls the server method GetUserUnitList, as getMethodName returns.
     */
    public static class GetIcPropertyList implements HttpRequestableV2 {

        private GetIcPropertyListArg mArg;

        public GetIcPropertyList(GetIcPropertyListArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetUserUnitList";
        }

        @Override
        public String getMethodDescription() {
            // Reference text only. According to it, DoType 3 asks for every unit's remaining quota
            // for one course, which is what the owner-side serializer below sends.
            return "二十四、string GetUserUnitList(string JsonData)\n" +
                    "1、作用：獲取當前登錄帳戶單位信息，登錄後選擇\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserId：\n" +
                    "UserToken：\n" +
                    "DoType：long 1.獲取當前用戶單位 2.根據某設施某天獲取單位剩餘預訂數量，3.根據某課程獲取當前用戶所有單位剩餘額度\n" +
                    "\n" +
                    "FacilityId：long  ID 【當DoType=2時表示：設施ID，必須】\n" +
                    "\t\t\t\t   【當DoType=3時表示：課程ID ，必填】\n" +
                    "\n" +
                    "DateToBook：datetime 【當DoType=2時表示：預訂日期，必須】\n" +
                    "\n" +
                    "}\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The owner side sends DoType 3 with FacilityId. The other side sends the base fields
            // plus token and id, with no DoType at all. Example owner payload: {"Version":"1.0.0",
            // base keys..., "UserToken":..., "UserId":..., "DoType":3, "FacilityId":"42"}.
            Object adapter = isOwnerSide() ? new JsonSerializer<GetIcPropertyListArg>() {

                @Override
                public JsonElement serialize(GetIcPropertyListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", src.mUser.getUserToken());
                    jo.addProperty("UserId", src.mUser.getUserId());
                    jo.addProperty("DoType", 3);
                    jo.addProperty("FacilityId", src.FacilityId);
                    return jo;
                }
            } : new JsonSerializer<GetIcPropertyListArg>() {

                @Override
                public JsonElement serialize(GetIcPropertyListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", src.mUser.getUserToken());
                    jo.addProperty("UserId", src.mUser.getUserId());
                    return jo;
                }
            };

            // A new Gson is built on every call because the adapter depends on isOwnerSide at that
            // moment. Registering the adapter for the argument class makes toJson use it instead
            // of reflecting over fields, so mUser never appears in the JSON. disableHtmlEscaping
            // leaves characters such as < > & = literal in the text.
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapter(GetIcPropertyListArg.class, adapter).serializeNulls().disableHtmlEscaping().create();
            String jsonData = mGson.toJson(mArg);
            // The server takes one form argument named JsonData that holds the whole JSON text,
            // matching the signature in the description.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // Return-value spec as text, not parsed here. For DoType 3 it lists per-unit enrolment
            // fields such as SurplusQty, MaxUnit and CurrentUnitRegQty.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultData："+
                    "【列表】 \n" +
                    "KeyId :GUID  唯一標識\n" +
                    "Building：string座\n" +
                    "Unit：string 樓\n" +
                    "Floor：室\n" +
                    "FloorPlan：string\n" +
                    "PropertyType ：long  1. 物業類型：1.單位 2.車位\n" +
                    "IsDefaultUnit:bool 是否為當前默認單位，true 表示是\n" +
                    "AppPermission：string 1,屋苑通告|2,會所預訂|3,活動&興趣班|4,訪客登記|5,查詢|6,交易板|7,電子賬單|8,租借服務\n" +
                    "\n" +
                    "當DoType=2時存在如下參數\n" +
                    "-------------------------\n" +
                    "FacilityBookSurplusQty：long設施預訂剩餘數量\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "當當DoType=3時存在如下參數：\n" +
                    "------------------------\n" +
                    "\tEnrolment：long 該課程總共可報名名額\n" +
                    "\tSurplusQty：long總共剩餘報名人數\n" +
                    "\tMaxUnit：long 每單位最大報名數\n" +
                    "\tCurrentUnitRegQty：long 當前單位已報名人數\n" +
                    "\n" +
                    "\tAllowVisitors：bool 是否允許訪客報名\n" +
                    "\tAllowVisitorsNumByUnit：long 每個單位最多攜帶訪客數量\n" +
                    "\tCurrentUnitVisitorsQty：long 當前單位已報名訪客數量";
        }
    }

    /**
     * Holds only the user, because UrlType and FromType are fixed inside the serializers.
     */
    public static class GetWebUrlArg implements ModifyBuzObjArg {

        /**
         * Like GetIcPropertyListArg, setUser must be called before getHttpRequestArgs, since both
         * serializers read the token and id from it.
         */
        private UserInterface mUser;

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

        public GetWebUrlArg(String modelId) {
        }
    }

    /**
     * Asks the server for a web or jump address through GetWebUrl.
     */
    public static class GetWebUrl implements HttpRequestableV2 {

        private GetWebUrlArg mArg;

        public GetWebUrl(GetWebUrlArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWebUrl";
        }

        @Override
        public String getMethodDescription() {
            return "十、string GetWebUrl(string JsonData)\n" +
                    "\n" +
                    "1、作用：获取網頁/跳转地址\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：默认N/A\n" +
                    "UserId：默认为0\n" +
                    "UrlType：long 1. 收樓簡介會報名地址，2.興趣班-電子課程表PDF\n" +
                    "FromType：long 1.正常進入 2.意見回饋推送進入 當UrlType=1必須\n" +
                    "\n" +
                    "}\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches produce the same JSON, so edit them together or owner and non-owner
            // requests will diverge. According to the description, UrlType 2 is the interest-class
            // e-timetable PDF and FromType 1 is normal entry.
            Object adapter = isOwnerSide() ? new JsonSerializer<GetWebUrlArg>() {

                @Override
                public JsonElement serialize(GetWebUrlArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", src.mUser.getUserToken());
                    jo.addProperty("UserId", src.mUser.getUserId());
                    jo.addProperty("UrlType", 2);
                    jo.addProperty("FromType", 1);

                    return jo;
                }
            } : new JsonSerializer<GetWebUrlArg>() {

                @Override
                public JsonElement serialize(GetWebUrlArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", src.mUser.getUserToken());
                    jo.addProperty("UserId", src.mUser.getUserId());
                    jo.addProperty("UrlType", 2);
                    jo.addProperty("FromType", 1);
                    return jo;
                }
            };

            // Gson is rebuilt per call for the same reason as in GetIcPropertyList, so the adapter
            // always matches the current side.
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapter(GetWebUrlArg.class, adapter).serializeNulls().disableHtmlEscaping().create();
            String jsonData = mGson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // According to this text, a web page's WebUrl title is made of name|image path, and
            // ResultType 0 means the address is unusable.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "WebUrl：string 跳转地址（注意若是网页Title组成方式：名称|图片路径，图片路径可为空）\n" +
                    "Name：string 名称\n" +
                    "ResultType：0.不可用 1.可用";
        }
    }

    /**
     * Only a user field; neither serializer reads mUser, so this request can be built without
     * calling setUser.
     */
    public static class GetInterestClassInfoArg implements ModifyBuzObjArg {

        private UserInterface mUser;

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

        public GetInterestClassInfoArg(String modelId) {
        }
    }

    /**
     * Fetches a single text item through GetOtherInfo, using only the base fields plus Type.
     */
    public static class GetInterestClassInfo implements HttpRequestableV2 {

        private GetInterestClassInfoArg mArg;

        public GetInterestClassInfo(GetInterestClassInfoArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public String getMethodDescription() {
            return "七、string GetOtherInfo(string JsonData)\n" +
                    "\n" +
                    "1、作用： 獲取相關信息（若沒特別標註都為富文本）\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "Type：long 1.會所注意事項 2.關於屋苑3.获取意见反馈电邮（純文本）\n" +
                    "37. 電子住戶證規則，351.電子賬單備註說明（純文本）,352.興趣班首頁小喇叭\n" +
                    "\n" +
                    "}\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            Object adapter = isOwnerSide() ? new JsonSerializer<GetInterestClassInfoArg>() {

                @Override
                public JsonElement serialize(GetInterestClassInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    // According to the description, Type 352 selects the interest-class home page
                    // notice text; other listed types, such as 1 or 2, return different content.
                    jo.addProperty("Type", 352);
                    return jo;
                }
            } : new JsonSerializer<GetInterestClassInfoArg>() {

                @Override
                public JsonElement serialize(GetInterestClassInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("Type", 352);
                    return jo;
                }
            };

            // Same per-call Gson setup as the other two requests.
            Gson mGson = new GsonBuilder()
                    .registerTypeAdapter(GetInterestClassInfoArg.class, adapter).serializeNulls().disableHtmlEscaping().create();
            String jsonData = mGson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // The response carries one Content string, which is rich text unless the description
            // marks that type as plain text.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "Content：string 對應內容";
        }
    }
}
