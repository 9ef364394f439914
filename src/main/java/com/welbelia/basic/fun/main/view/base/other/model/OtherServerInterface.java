/*
 * Describes the rule-info server call as an HttpRequestableV2: a method name, a log description,
 * and one request argument named JsonData that holds a JSON object. The object carries a version,
 * the shared base arguments and a fixed rule type. The base arguments pull the secret, merchant
 * and estate ids, device info and language from OtherModule each time the arguments are built.
 */
package com.welbelia.basic.fun.main.view.base.other.model;

import com.welbelia.basic.fun.main.view.base.other.OtherModule;
import com.welbelia.utils.resource.L;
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

    public static class GetRuleInfoVJ implements HttpRequestableV2 {

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "GetRuleInfoVJ編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Gson is given this serializer for String. Serializing the empty string below
            // therefore ignores its value and emits the object built here instead.
            final JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    // Base arguments go in between Version and RuleType. JsonObject keeps
                    // insertion order, so this also fixes the key order of the output.
                    setBaseArguments(jo);
                    jo.addProperty("RuleType", 18);
                    return jo;
                }
            };
            Gson jsonFactory = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String jsonData = jsonFactory.toJson("");
            RequestArg arg = new RequestArg("JsonData", jsonData);
            return new RequestArg[]{arg};
        }

        @Override
        public String getMethodName() {
            return "GetRuleInfoVJ";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // region[BaseArguments] 基本的Server接口參數相關的方法
    private static Integer getLanguageId(Locale localeName) {
        return SysRes.chooseContentAccordingToLanguageMode(localeName , Integer.valueOf(3),
                Integer.valueOf(2), Integer.valueOf(1));
    }

    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    private static String getMasterSecret() {
        return OtherModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        Locale languageLocal = OtherModule.getInstance().getLanguageMode();
        return getLanguageId(languageLocal);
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
     * Fills the fields shared by server calls, fetching every value at the time of the call.
     * ClientType is the fixed value 2.
     */
    private static void setBaseArguments(JsonObject jo) {
        jo.addProperty("MasterSecret", getMasterSecret());
        jo.addProperty("AppMerchantId", getAppMerchantId());
        jo.addProperty("AppEstateId", getAppEstateId());
        jo.addProperty("DeviceInfo", getDeviceInfoStr());
        jo.addProperty("ClientType", 2);
        jo.addProperty("Language", getLanguageId());
    }
    // endregion

}
