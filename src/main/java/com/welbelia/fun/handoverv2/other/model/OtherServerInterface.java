/*
 * Builds the JSON request bodies for three web-service calls: current user info, a malfunction
 * booking setting and the malfunction location class tree. Each request pairs an Arg holder with a
 * HttpRequestableV2 class, and that class's getHttpRequestArgs registers a one-off Gson
 * serializer. The serializer writes Version, then the shared fields from setBaseArguments, then
 * the caller's token, id and any call-specific keys. The shared fields are read from the
 * OtherModule singleton whenever a request is serialized. setUser must be called on the Arg before
 * the request is serialized.
 */
package com.welbelia.fun.handoverv2.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.handoverv2.other.OtherModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 描述   与服务器交互
 */

public class OtherServerInterface {

    /**
     * Delegates to SysRes, which returns one of the integers 3, 2 or 1 according to the given
     * locale, so the server receives a numeric language code instead of a locale string.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    /**
     * Read again on every getHttpRequestArgs call, so the serializer branch follows whatever side
     * the module currently reports.
     */
    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    /**
     * This accessor and the ones below read from OtherModule.getInstance() each time they are
     * called, so the module must be set up before any request is serialized.
     */
    private static String getMasterSecret() {
        return OtherModule.getInstance().getBgServerOption().getMasterSecret();
    }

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
     * Writes the fields every request in this class shares; callers invoke it after adding
     * Version, so those keys follow Version in the JSON output.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", OtherServerInterface.getMasterSecret());
        jsonObject.addProperty("AppEstateId", OtherServerInterface.getAppMerchantId());
        jsonObject.addProperty("AppEstateId", OtherServerInterface.getAppEstateId());
        jsonObject.addProperty("DeviceInfo", OtherServerInterface.getDeviceInfoStr());
        // ClientType is always sent as the fixed integer 2 here, whatever the language or side.
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", OtherServerInterface.getLanguageId());
    }

    /**
     * Holds the input for the user-info request; only the user set through setUser is read by the
     * serializer.
     */
    public static class GetAddBtnStatusArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        /**
         * Must be assigned with setUser before getHttpRequestArgs runs, because the serializer
         * dereferences it directly for the token and id and would throw a NullPointerException
         * otherwise.
         */
        private UserInterface mUser;

        public GetAddBtnStatusArg(String userId) {
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }


    }

    /**
     * Request wrapper that turns a GetAddBtnStatusArg into the single JsonData form argument sent
     * to GetCurrentUserInfo.
     */
    public static class GetAddBtnStatus implements HttpRequestableV2 {
        private GetAddBtnStatusArg mArg;

        public GetAddBtnStatus(GetAddBtnStatusArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetAddBtnStatusArg> jsonSerializer;
            // Whichever side isOwnerSide reports, the chosen serializer writes Version, the base
            // fields, UserToken, UserId and DoType.
            if (OtherServerInterface.isOwnerSide()) {  // 业主
                jsonSerializer = new JsonSerializer<GetAddBtnStatusArg>() {
                    @Override
                    public JsonElement serialize(GetAddBtnStatusArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        OtherServerInterface.setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        // DoType 0 selects the default entry, as opposed to 1 for the electronic
                        // resident card entry described in getMethodDescription.
                        jsonObject.addProperty("DoType", 0);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetAddBtnStatusArg>() {
                    @Override
                    public JsonElement serialize(GetAddBtnStatusArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        OtherServerInterface.setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("DoType", 0);
                        return jsonObject;
                    }
                };
            }
            // The custom serializer is bound to the exact Arg class, so Gson uses it instead of
            // reflecting over fields. serializeNulls keeps keys such as a null UserToken in the
            // output as JSON null rather than dropping them, and disableHtmlEscaping writes
            // characters like <, > and = literally instead of as unicode escapes.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetAddBtnStatusArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            // The whole payload travels as one string parameter named JsonData, e.g.
            // JsonData={"Version":"1.0.0","MasterSecret":...,"DoType":0}.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            // Remote method name the request layer calls; it differs from the class name.
            return "GetCurrentUserInfo";
        }

        @Override
        public String getMethodDescription() {
            // Human-readable text describing the call's parameters, returned as-is.
            return "五、string GetCurrentUserInfo(string JsonData)\n" +
                    "1、作用：获取当前用户信息\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "DoType：long 0.默认传递，1.電子住戶證入口\n" +
                    "}\n" +
                    "\n";
        }

        @Override
        public String getTypeTag() {
            // Returns descriptive text of the response fields: StateCode, StateMsg and the two
            // add-matter statuses, where 1 means adding is allowed and 2 means it is not.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "UserInfo:\n" +
                    "AddMatterStatus：long  所有單列表下新增事項狀態：1.可新增事項 2.不可新增事項\n" +
                    "DetailsAddMatterStatus：long 單詳情下新增事項狀態：1.可新增事項 2.不可新增事項";
        }
    }

    /**
     * Input for the booking-setting request: the malfunction id given at construction plus the
     * user set through setUser.
     */
    public static class GetMalfunctionBookSettingArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Package-private and named like the JSON key it is sent as; a null id is serialized as
         * "MalfunctionId":null because of serializeNulls.
         */
        String MalfunctionId;
        private UserInterface mUser;

        public GetMalfunctionBookSettingArg(String malfunctionId) {
            MalfunctionId = malfunctionId;

        }

        public void setUser(UserInterface user) {
            mUser = user;
        }


    }

    /**
     * Request wrapper that sends a GetMalfunctionBookSettingArg to the GetMalfunctionBookSetting
     * method as the JsonData string.
     */
    public static class GetMalfunctionBookSetting implements HttpRequestableV2 {
        private GetMalfunctionBookSettingArg mArg;

        public GetMalfunctionBookSetting(GetMalfunctionBookSettingArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetMalfunctionBookSettingArg> jsonSerializer;
            if (OtherServerInterface.isOwnerSide()) {  // 业主
                jsonSerializer = new JsonSerializer<GetMalfunctionBookSettingArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionBookSettingArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        OtherServerInterface.setBaseArguments(jsonObject);
                        // As with the other requests, mUser must already be set or this line
                        // throws.
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        // The only call-specific key in this payload; it comes after the base
                        // fields and user fields.
                        jsonObject.addProperty("MalfunctionId", src.MalfunctionId);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetMalfunctionBookSettingArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionBookSettingArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        OtherServerInterface.setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("MalfunctionId", src.MalfunctionId);
                        return jsonObject;
                    }
                };
            }
            // Same Gson setup as the other requests, bound to this Arg type so only the
            // serializer's keys are emitted.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetMalfunctionBookSettingArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            // Remote method name; the request layer pairs it with the JsonData argument built
            // above.
            return "GetMalfunctionBookSetting";
        }

        @Override
        public String getMethodDescription() {
            return "五、string GetCurrentUserInfo(string JsonData)\n" +
                    "1、作用：获取当前用户信息\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "DoType：long 0.默认传递，1.電子住戶證入口\n" +
                    "}\n" +
                    "\n";
        }


        @Override
        public String getTypeTag() {
            // Returns fixed descriptive text of status fields.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "UserInfo:\n" +
                    "AddMatterStatus：long  所有單列表下新增事項狀態：1.可新增事項 2.不可新增事項\n" +
                    "DetailsAddMatterStatus：long 單詳情下新增事項狀態：1.可新增事項 2.不可新增事項";
        }
    }

    /**
     * Input for the location class request; it has no constructor of its own, so callers create it
     * with the default constructor and then call setUser.
     */
    public static class GetMalfunctionLocationClassArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }


    }

    /**
     * Request wrapper that fetches locations with their malfunction classes by sending only the
     * base fields and the user's credentials.
     */
    public static class GetMalfunctionLocationClass implements HttpRequestableV2 {
        private GetMalfunctionLocationClassArg mArg;

        public GetMalfunctionLocationClass(GetMalfunctionLocationClassArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetMalfunctionLocationClassArg> jsonSerializer;
            if (OtherServerInterface.isOwnerSide()) {  // 业主
                jsonSerializer = new JsonSerializer<GetMalfunctionLocationClassArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionLocationClassArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        OtherServerInterface.setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        // No further keys follow: the payload is Version, the base fields,
                        // UserToken and UserId.
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetMalfunctionLocationClassArg>() {
                    @Override
                    public JsonElement serialize(GetMalfunctionLocationClassArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        OtherServerInterface.setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        return jsonObject;
                    }
                };
            }
            // Same serializer registration and options as the other two requests.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetMalfunctionLocationClassArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionLocationClass";
        }

        @Override
        public String getMethodDescription() {
            // Text describing the call's parameters, returned as-is.
            return "二十八、string GetMalfunctionLocationClass(string JsonData)\n" +
                    "\n" +
                    "1、作用：獲取位置+事項類型+事項狀況\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "}\n";
        }


        @Override
        public String getTypeTag() {
            // Describes the nested response: each location lists malfunction classes, each class
            // lists subject classes, and each subject lists issue classes, all with traditional,
            // simplified and English names.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "LocationMalfunctionClassId：long 對應ID\n" +
                    "HouseFloorInfoId：long 所屬戶型\n" +
                    "NameChi：string 名稱（繁體）\n" +
                    "NameSimChi：string 名稱（簡體）\n" +
                    "NameEng：string 名稱（英文）\n" +
                    "GetMalfunctionClassDetails\n" +
                    "{\n" +
                    "MalfunctionClassId：long 唯一ID\n" +
                    "NameChi：string 名稱（繁體）\n" +
                    "NameSimChi：string 名稱（簡體）\n" +
                    "NameEng：string 名稱（英文）\n" +
                    "SubjectClass\n" +
                    "{\n" +
                    "SubjectMalfunctionClassId：long 對應ID\n" +
                    "NameChi：string 名稱（繁體）\n" +
                    "NameSimChi：string 名稱（簡體）\n" +
                    "NameEng：string 名稱（英文）\n" +
                    "IssueClass\n" +
                    "{\n" +
                    "IssueMalfunctionClassId：long 對應ID\n" +
                    "NameChi：string 名稱（繁體）\n" +
                    "NameSimChi：string 名稱（簡體）\n" +
                    "NameEng：string 名稱（英文）\n" +
                    "}\n" +
                    "}\n" +
                    "}\n";
        }

        @Override
        public String toString() {
            return "GetMalfunctionLocationClassArg";
        }

    }


}
