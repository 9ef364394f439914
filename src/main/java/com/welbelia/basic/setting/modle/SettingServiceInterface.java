/*
 * Builds the request descriptors for settings calls to a backend server. Each nested class
 * implements HttpRequestable, supplying a method name and an array of RequestArg. The first two
 * classes pack everything into one "JsonData" argument produced by Gson, while the estate class
 * sends plain named arguments. The static helpers read shared state from the HkUtilsModule
 * singleton (master secret, estate, context, language mode), so that module must be set up before
 * any getHttpRequestArgs call.
 */
package com.welbelia.basic.setting.modle;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class SettingServiceInterface {


    /**
     * Delegates to LanguageHelper, which picks one of the ids 3, 2, 1 or 1 according to the given
     * language mode.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1, 1);
    }

    private static String getMasterSecret() {
        return HkUtilsModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(HkUtilsModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return HkUtilsModule.getInstance().getEstate().getAppEstateId();
    }

    private static Integer getLanguageId() {
        return getLanguageId(HkUtilsModule.getInstance().getLanguageMode());
    }

    /**
     * Adds the five fields common to every JSON body here. ClientType is always 2, and Language
     * comes from the module's current language mode, not from the values passed to the request
     * constructors.
     */
    private static void setBaseArguments(JsonObject jo) {
        jo.addProperty("MasterSecret", getMasterSecret());
        jo.addProperty("AppEstateId", getAppEstateId());
        jo.addProperty("DeviceInfo", getDeviceInfoStr());
        jo.addProperty("ClientType", Integer.valueOf(2));
        jo.addProperty("Language", getLanguageId());
    }

    public static class GetSettingInfo implements HttpRequestable {
        private long ClientType;
        private long Language;


        public GetSettingInfo(long ClientType, long Language) {
            this.ClientType = ClientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores its input string and builds a fresh object each time.
            // Registering it for String and then serializing "" is how Gson is made to emit this
            // object as the JsonData text.
            JsonSerializer SigParamSer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    return jo;
                }
            };
            // serializeNulls keeps keys whose value is null, such as a missing master secret, as
            // explicit nulls in the output. disableHtmlEscaping leaves characters like < and =
            // unescaped. The result looks like
            // {"Version":"1.0.0","MasterSecret":...,"Language":...}.
            String prm = (new GsonBuilder()).registerTypeAdapter(String.class, SigParamSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");
            // The whole JSON text travels as a single argument named JsonData.
            return new RequestArg[]{
                    new RequestArg("JsonData", prm),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetUserSettingInfo implements HttpRequestable {
        private long ClientType;
        private long Language;
        private String userId;
        private String UserToken;


        public GetUserSettingInfo(long ClientType, long Language, String userId, String UserToken) {
            this.ClientType = ClientType;
            this.Language = Language;
            this.userId = userId;
            this.UserToken = UserToken;

        }

        @Override
        public String getMethodName() {
            // This uses the same method name as GetSettingInfo; its JsonData body also carries
            // the user id and user token.
            return "GetSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer captures userId and UserToken from this instance, so their values are
            // read only when the JSON is built.
            JsonSerializer SigParamSer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    // These two keys come after the base fields in the JSON. A null id or token
                    // still appears as a null value because serializeNulls is set.
                    jo.addProperty("UserId", userId);
                    jo.addProperty("UserToken", UserToken);
                    return jo;
                }
            };
            String prm = (new GsonBuilder()).registerTypeAdapter(String.class, SigParamSer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", prm),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 获取小区通用设置表
     */
    public static class GetEstateSettingInfoReturnData implements HttpRequestable {
        private String EstateCode;
        private long ClientType;
        private long Language;

        public GetEstateSettingInfoReturnData(String EstateCode, long clientType, long Language) {
            this.EstateCode = EstateCode;
            this.ClientType = clientType;
            this.Language = Language;
        }

        @Override
        public String getMethodName() {
            return "GetEstateSettingInfoReturnData";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike the two classes above, this sends the constructor values as three separate
            // arguments. It sends no JSON body, master secret or device info, and it uses the
            // given ClientType and Language as they are.
            return new RequestArg[]{
                    new RequestArg("EstateCode", this.EstateCode),
                    new RequestArg("ClientType", this.ClientType),
                    new RequestArg("Language", this.Language)
            };
        }

        /**
         * Factory method that returns the request typed as the HttpRequestable interface.
         */
        public static HttpRequestable getInstance(String EstateCode, long clientType, long Language) {
            return new GetEstateSettingInfoReturnData(EstateCode, clientType, Language);
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

}
