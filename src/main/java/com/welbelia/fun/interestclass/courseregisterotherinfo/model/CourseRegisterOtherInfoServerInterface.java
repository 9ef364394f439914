/*
 * Builds the GetOtherInfo server request that fetches one piece of rich-text explanation for the
 * course registration flow. GetCourseRegisterOtherInfoArg carries only the type string.
 * GetCourseRegisterOtherInfo turns that type into a single JsonData argument, using a one-off Gson
 * serializer that adds the common request fields read from RegisterRecordModule each time the args
 * are built. The remaining overrides supply the method name and the text that describes the
 * parameters and the return value.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.model;

import com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule;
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
 * 报名流程中的说明文字：GetOtherInfo，Type 38 报名声明、40 缴费说明
 */
public class CourseRegisterOtherInfoServerInterface {

    public static class GetCourseRegisterOtherInfoArg {
        private final String mType;

        public GetCourseRegisterOtherInfoArg(String type) {
            mType = type;
        }
    }

    public static class GetCourseRegisterOtherInfo implements HttpRequestableV2 {
        private final GetCourseRegisterOtherInfoArg mArg;

        public GetCourseRegisterOtherInfo(GetCourseRegisterOtherInfoArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer writes the whole body by hand instead of using Gson's field mapping,
            // so only src.mType comes from the argument. Secret, estate, device and language are
            // read from the module on every call.
            JsonSerializer<GetCourseRegisterOtherInfoArg> serializer = new JsonSerializer<GetCourseRegisterOtherInfoArg>() {
                @Override
                public JsonElement serialize(GetCourseRegisterOtherInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                    RegisterRecordModule module = RegisterRecordModule.getInstance();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
                    jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
                    jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
                    jsonObject.addProperty("ClientType", 2);
                    // Sends 3, 2 or 1, chosen from the current language mode.
                    jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
                    // The type is sent as a JSON number, so "38" becomes 38. A value that is not a
                    // decimal long makes Long.valueOf throw NumberFormatException while the args
                    // are being built.
                    jsonObject.addProperty("Type", Long.valueOf(src.mType));
                    return jsonObject;
                }
            };
            // serializeNulls keeps keys whose value is null as JSON null instead of dropping them.
            // disableHtmlEscaping leaves characters such as < and = unescaped in the JSON text.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetCourseRegisterOtherInfoArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The server takes one form argument named JsonData, holding the whole JSON object as
            // a string.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }

        @Override
        public String getMethodDescription() {
            return "string GetOtherInfo(string JsonData)\n" +
                    "1、作用： 獲取相關信息（富文本）\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "Type：long 38.興趣班報名聲明 40.興趣班繳費說明\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "Content：string 對應內容";
        }
    }
}
