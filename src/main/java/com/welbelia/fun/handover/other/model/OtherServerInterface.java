/*
 * Describes two JSON-over-HTTP server calls, each as an argument class holding the user and
 * request fields plus a request class that serializes it into a single JsonData parameter. Private
 * helpers read the master secret, estate ids, device info and language id from the OtherModule
 * singleton while the request is built and add them as common fields. The caller must hand the
 * argument its user through setUser before getHttpRequestArgs runs, because the serializers read
 * the token and id from it. The description and type-tag strings are informational text returned
 * beside the method name.
 */
package com.welbelia.fun.handover.other.model;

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

public class OtherServerInterface {

    /**
     * Lets SysRes pick among the ids 3, 2 and 1 by language mode; the result is sent as the
     * Language field.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Read every time a request is built, to choose the serializer branch for the current side.
     */
    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    private static String getMasterSecret() {
        return OtherModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
    }

    private static String getAppEstateId() { //用户所在地产的appId
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() { //物业公司appId
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }


    /**
     * Adds the common fields both requests carry, with ClientType always 2; JsonObject keeps
     * insertion order, so these fields follow Version in the serialized text.
     */
    private static void setBaseArguments(JsonObject json) {
        json.addProperty("MasterSecret", getMasterSecret());
        json.addProperty("AppEstateId", getAppMerchantId());
        json.addProperty("AppEstateId", getAppEstateId());
        json.addProperty("DeviceInfo", getDeviceInfoStr());
        json.addProperty("ClientType", 2);
        json.addProperty("Language", getLanguageId());
    }


    //添加按鈕狀態
    public static class GetAddBtnStatusArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Filled only by setUser and null until then; serialization dereferences it to read the
         * token and id.
         */
        private UserInterface mUser;

        public GetAddBtnStatusArg(String estateNameTC) {
        }


        @Override
        public void setUser(UserInterface userInterface) {
            this.mUser = userInterface;
        }
    }

    /**
     * Wraps one GetAddBtnStatusArg; the argument is serialized only when getHttpRequestArgs is
     * called, so its user must be set by then.
     */
    public static class GetAddBtnStatus implements HttpRequestableV2 {
        private GetAddBtnStatusArg mArg;

        public GetAddBtnStatus(GetAddBtnStatusArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetAddBtnStatusArg> jsonSerializer;
            // The serializer is chosen on each call from the module's current side rather than
            // fixed at construction.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetAddBtnStatusArg>() {
                    @Override
                    public JsonElement serialize(GetAddBtnStatusArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject json = new JsonObject();
                        json.addProperty("Version", "1.0.0");
                        setBaseArguments(json);
                        json.addProperty("UserToken", arg.mUser.getUserToken());
                        json.addProperty("UserId", arg.mUser.getUserId());
                        // DoType is sent as 0 from both branches, the default value listed in the
                        // description text below.
                        json.addProperty("DoType", 0);

                        return json;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetAddBtnStatusArg>() {
                    @Override
                    public JsonElement serialize(GetAddBtnStatusArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject json = new JsonObject();
                        json.addProperty("Version", "1.0.0");
                        setBaseArguments(json);
                        json.addProperty("UserToken", arg.mUser.getUserToken());
                        json.addProperty("UserId", arg.mUser.getUserId());
                        json.addProperty("DoType", 0);

                        return json;
                    }
                };
            }
            // The registered serializer replaces Gson's reflective output, so only the fields
            // added above are sent. serializeNulls keeps a null value, such as a missing token, as
            // JSON null, and disableHtmlEscaping leaves characters like < and & unescaped. The
            // resulting string is the single JsonData parameter.
            return new RequestArg[]{new RequestArg("JsonData", new GsonBuilder()
                    .registerTypeAdapter(GetAddBtnStatusArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg)

            )};
        }

        @Override
        public String getMethodName() {
            // Remote operation called for this request; its response carries the add-matter status
            // fields described in getTypeTag.
            return "GetCurrentUserInfo";
        }

        @Override
        public String getMethodDescription() {
            // Informational text describing the call's parameters; it plays no part in the JSON
            // built by getHttpRequestArgs.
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
            // Describes the response fields, including AddMatterStatus and DetailsAddMatterStatus,
            // where 1 allows adding a matter and 2 does not.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "UserInfo:\n" +
                    "AddMatterStatus：long  所有單列表下新增事項狀態：1.可新增事項 2.不可新增事項\n" +
                    "DetailsAddMatterStatus：long 單詳情下新增事項狀態：1.可新增事項 2.不可新增事項";
        }


    }

    //故障簿设置项
    public static class GetMalfunctionBookSettingArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * As in the other argument, filled by setUser and required before serialization.
         */
        private UserInterface mUser;
        /**
         * Package-private so the serializer can read it; sent as MalfunctionId and written as JSON
         * null if the constructor received null.
         */
        String MalfunctionId;

        public GetMalfunctionBookSettingArg(String malfunctionId) {
            MalfunctionId = malfunctionId;
        }

        @Override
        public void setUser(UserInterface userInterface) {
            this.mUser = userInterface;
        }
    }

    /**
     * Request for the malfunction-book settings of one malfunction, built like GetAddBtnStatus but
     * with MalfunctionId in place of DoType.
     */
    public static class GetMalfunctionBookSetting implements HttpRequestableV2 {
        private OtherServerInterface.GetMalfunctionBookSettingArg mArg;

        public GetMalfunctionBookSetting(OtherServerInterface.GetMalfunctionBookSettingArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<OtherServerInterface.GetMalfunctionBookSettingArg> jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<OtherServerInterface.GetMalfunctionBookSettingArg>() {
                    @Override
                    public JsonElement serialize(OtherServerInterface.GetMalfunctionBookSettingArg arg,
                                                 Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject json = new JsonObject();
                        json.addProperty("Version", "1.0.0");
                        setBaseArguments(json);
                        json.addProperty("UserToken", arg.mUser.getUserToken());
                        json.addProperty("UserId", arg.mUser.getUserId());
                        // The only request-specific field, passed through as a string with no
                        // checks.
                        json.addProperty("MalfunctionId", arg.MalfunctionId);


                        return json;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<OtherServerInterface.GetMalfunctionBookSettingArg>() {
                    @Override
                    public JsonElement serialize(OtherServerInterface.GetMalfunctionBookSettingArg arg,
                                                 Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject json = new JsonObject();
                        json.addProperty("Version", "1.0.0");
                        setBaseArguments(json);
                        json.addProperty("UserToken", arg.mUser.getUserToken());
                        json.addProperty("UserId", arg.mUser.getUserId());
                        json.addProperty("MalfunctionId", arg.MalfunctionId);
                        return json;
                    }
                };
            }
            // Again a single JsonData parameter; because of serializeNulls, a null MalfunctionId
            // still appears as a key.
            return new RequestArg[]{new RequestArg("JsonData", new GsonBuilder()
                    .registerTypeAdapter(OtherServerInterface.GetMalfunctionBookSettingArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg)

            )};
        }

        @Override
        public String getMethodName() {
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
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "UserInfo:\n" +
                    "AddMatterStatus：long  所有單列表下新增事項狀態：1.可新增事項 2.不可新增事項\n" +
                    "DetailsAddMatterStatus：long 單詳情下新增事項狀態：1.可新增事項 2.不可新增事項";
        }


    }



}
