/*
 * Describes the GetAppVersionInfoVJ server call: its method name and a single JsonData request
 * argument. That argument is a JSON object combining fixed request fields, the shared base fields
 * from setBaseArguments, and the version name and code passed to the constructor. Base values are
 * read from OtherModule when the arguments are built, not when the request object is created.
 */
package com.welbelia.fun.UpdateApp.GetAppVersionInfo.model;

import com.welbelia.fun.UpdateApp.GetAppVersionInfo.OtherModule;
import com.welbelia.utils.resource.L;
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

    private static Integer getLanguageId(Locale languageMode) {
        // SysRes picks one of 3, 2 or 1 for the given locale, and that number is sent as the
        // Language field.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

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

    private static String getAppEstateId() {
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() {
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Adds the fields that this request shares with the base set, each fetched at call time;
     * getEstate must not return null, or the merchant and estate lookups throw.
     */
    private static void setBaseArguments(JsonObject jo){
        jo.addProperty("MasterSecret", OtherServerInterface.getMasterSecret());
        jo.addProperty("AppMerchantId", OtherServerInterface.getAppMerchantId());
        jo.addProperty("AppEstateId", OtherServerInterface.getAppEstateId());
        jo.addProperty("DeviceInfo", OtherServerInterface.getDeviceInfoStr());
        jo.addProperty("ClientType", 2);
        jo.addProperty("Language", OtherServerInterface.getLanguageId());
    }

    public static class GetAppVersionInfo implements HttpRequestableV2 {

        private String VersionName;

        private String VersionCode;

        public GetAppVersionInfo(
                String VersionName,String VersionCode
        ) {
            this.VersionName = VersionName;
            this.VersionCode = VersionCode;
        }

        @Override
        public String getMethodName() {
            return "GetAppVersionInfoVJ";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "GetAppVersionInfoVJ編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Gson is given a serializer for String so that serializing any string runs this code;
            // the string's own value is ignored, and the built JsonObject is what gets written.
            JsonSerializer serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String s, Type type, JsonSerializationContext jsonSerializationContext) {
                    JsonObject jo = new JsonObject();
                    // Gson writes the fields in the order they are added, so Version comes first
                    // and the two version values come last.
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("AppType", 1);
                    jo.addProperty("Platform", 2);
                    jo.addProperty("VersionName", VersionName);
                    jo.addProperty("VersionCode", VersionCode);
                    return jo;
                }
            };
            // Serializing the empty string triggers the serializer above, and a null version value
            // is written as null rather than having its key dropped. For example, VersionName 1.0
            // and VersionCode 12 end the text with "VersionName":"1.0","VersionCode":"12".
            String jsonDataStr = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls() /* for allow serialize field which value is null */
                    .disableHtmlEscaping()
                    .create().toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonDataStr),
            };
        }

    }

}
