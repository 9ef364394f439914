/*
 * Builds the GetOtherInfo request. The argument holds only a type string, and at request time a
 * custom Gson serializer combines it with version, secret, estate, device, client and language
 * values read from the LeaseModule singleton. The resulting JSON is sent as the single JsonData
 * argument.
 */
package com.welbelia.fun.lease.leasedeclaration.model;

import com.welbelia.fun.lease.LeaseModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 借用及归还规则：GetOtherInfo（Type 34）。公共参数取自 LeaseModule
 */
public class LeaseDeclarationServerInterface {

    public static class GetLeaseDeclarationDetailArg {
        /**
         * Kept as a string but sent as a JSON number, so it must parse as a long.
         */
        private final String mType;

        public GetLeaseDeclarationDetailArg(String type) {
            mType = type;
        }
    }

    public static class GetLeaseDeclarationDetail implements HttpRequestableV2 {
        private final GetLeaseDeclarationDetailArg mArg;

        public GetLeaseDeclarationDetail(GetLeaseDeclarationDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is built inside this call, so module values such as language or
            // estate are read when the request is sent, not when the argument object is made.
            JsonSerializer<GetLeaseDeclarationDetailArg> serializer = new JsonSerializer<GetLeaseDeclarationDetailArg>() {
                @Override
                public JsonElement serialize(GetLeaseDeclarationDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    LeaseModule module = LeaseModule.getInstance();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
                    jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
                    jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
                    jsonObject.addProperty("ClientType", 2);
                    // Picks 3, 2 or 1 according to the module's current language mode.
                    jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
                    // Long.valueOf turns "34" into 34; a null or non-numeric type throws
                    // NumberFormatException here.
                    jsonObject.addProperty("Type", Long.valueOf(src.mType));
                    return jsonObject;
                }
            };
            // serializeNulls keeps keys whose value is null (for example a missing secret) in the
            // JSON, and disableHtmlEscaping leaves characters such as < and & unescaped.
            String jsonData = new GsonBuilder().registerTypeAdapter(GetLeaseDeclarationDetailArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public String getMethodDescription() {
            return "string GetOtherInfo(string JsonData)\n" +
                    "1、作用： 獲取相關信息\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "Type：long 34.租借服務借用及歸還規則\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "Content：string 對應內容";
        }
    }
}
