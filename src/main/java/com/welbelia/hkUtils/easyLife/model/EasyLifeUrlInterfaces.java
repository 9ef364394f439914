/*
 * Builds the body of the GetWebUrl server request. GetWebUrlArg holds a fixed version and client
 * type plus the secret, language, merchant, estate and URL type that the caller supplies.
 * GetWebUrl wraps one such argument. When the request layer asks for its arguments, it serializes
 * the argument with a hand-written Gson serializer that also reads the device info and the user
 * stored through MMKVHelper at that moment. The resulting JSON goes out as a single JsonData
 * argument, tagged and named GetWebUrl.
 */
package com.welbelia.hkUtils.easyLife.model;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.easyLife.model.bean.HkUtilsUserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class EasyLifeUrlInterfaces {
    public static final int ANDROID_CLIENT = 2;
    public static final String VERSION = "1.0.0";
    public static final String MASTER_SECRET = "<MASTER_SECRET>";

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(HkUtilsModule.getInstance().getContext());
    }

    /**
     * Request fields for GetWebUrl. The field names match the JSON keys, but only the serializer
     * in GetWebUrl decides what is actually sent.
     */
    public static class GetWebUrlArg {
        public static final long URL_TYPE_1_easyLiving = 1;

        String MasterSecret;
        String Version;
        int ClientType;
        int Language;
        String AppMerchantId;
        String AppEstateId;

        /**
         * 界面 code情况下url
         */
        long UrlType;

        String FuncName;

        /**
         * Optional: while FuncName stays null it is left out of the JSON entirely.
         */
        public void setFuncName(String funcName) {
            FuncName = funcName;
        }

        /**
         * Version and ClientType are fixed here, so callers can't vary them; code becomes UrlType,
         * e.g. 1 for URL_TYPE_1_easyLiving.
         */
        public GetWebUrlArg(String masterSecret, int language, String appMerchantId, String appEstateId, long code) {
            MasterSecret = masterSecret;
            Version = VERSION;
            ClientType = ANDROID_CLIENT;
            Language = language;
            AppMerchantId = appMerchantId;
            AppEstateId = appEstateId;
            UrlType = code;
        }
    }

    public static class GetWebUrl implements HttpRequestable {
        private GetWebUrlArg mArg;

        public static GetWebUrl getInstance(GetWebUrlArg arg) {
            return new GetWebUrl(arg);
        }

        private GetWebUrl(GetWebUrlArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Device info and the stored user are read when this runs, so the JSON reflects the
            // login state at the time the request args are built, not when the arg was created.
            JsonSerializer<GetWebUrlArg> serializer = new JsonSerializer<GetWebUrlArg>() {
                @Override
                public JsonElement serialize(GetWebUrlArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("MasterSecret", src.MasterSecret);
                    jsonObject.addProperty("AppMerchantId", src.AppMerchantId);
                    jsonObject.addProperty("AppEstateId", src.AppEstateId);

                    jsonObject.addProperty("Version", src.Version);
                    jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                    jsonObject.addProperty("ClientType", src.ClientType);
                    jsonObject.addProperty("Language", src.Language);

                    //看是否登录了
                    try {
                        // A logged-in user sends their id and token. With no stored user, UserId
                        // is the number 0 and UserToken is empty. If reading the user throws, both
                        // keys are left out and the rest of the body is still sent.
                        HkUtilsUserBean bean = MMKVHelper.getUserBean(HkUtilsUserBean.class);
                        if (bean != null) {
                            jsonObject.addProperty("UserId", bean.getUserId());
                            jsonObject.addProperty("UserToken", bean.getUserToken());
                        } else {
                            jsonObject.addProperty("UserId", 0);
                            jsonObject.addProperty("UserToken", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    jsonObject.addProperty("UrlType", src.UrlType);
                    if (src.FuncName != null) jsonObject.addProperty("FuncName", src.FuncName);
                    return jsonObject;
                }
            };
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(GetWebUrlArg.class, serializer);
            // serializeNulls keeps keys whose value is null, so a null AppEstateId is written as
            // null rather than dropped. disableHtmlEscaping leaves characters such as < > & =
            // unescaped in the JSON string.
            Gson gson = gsonBuilder.serializeNulls().disableHtmlEscaping().create();
            String objectValue = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", objectValue),
            };
        }

        @Override
        public String getTypeTag() {
            return GetWebUrl.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetWebUrl";
        }
    }
}
