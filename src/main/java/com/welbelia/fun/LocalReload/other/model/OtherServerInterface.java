/*
 * Defines the request objects for the LocalReload server calls. Each nested class implements
 * HttpRequestableV2, naming its server method and producing a single "JsonData" argument. That
 * argument holds a JSON object: first Version, then the common fields written by setBaseArguments,
 * then the call's own fields. The private helpers read the common values from OtherModule and
 * MMKVHelper when getHttpRequestArgs runs, not when the request object is constructed, so a
 * request built earlier still sends the current user and language.
 */
package com.welbelia.fun.LocalReload.other.model;

import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.LocalReload.other.OtherModule;
import com.welbelia.utils.mmkv.MMKVHelper;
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

    public static class GetJumpUrl implements HttpRequestableV2 {
        String DataType;
        String KeyId;

        /**
         * Values are stored as given; a null one is later written as JSON null because the Gson
         * instance below serializes nulls.
         */
        public GetJumpUrl(String DataType, String KeyId) {
            this.DataType = DataType;
            this.KeyId = KeyId;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetJumpUrl";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "GetJumpUrl編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores the string it is handed and always returns the request object
            // built from this instance's fields.
            JsonSerializer<String> customJsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String sourceData, Type typeOfSource, JsonSerializationContext context) {
                    JsonObject result = new JsonObject();
                    result.addProperty("Version", "1.0.0");
                    setBaseArguments(result);
                    result.addProperty("DataType", DataType);
                    result.addProperty("KeyId", KeyId);
                    return result;
                }
            };
            // Registering the serializer for String makes gson.toJson of a String produce the
            // request object; the two builder options match those in toJsonData.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(String.class, customJsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            // Because the argument is a String, the serializer above produces the output, so
            // spData equals what toJsonData gives for that object; for example DataType "A" and
            // KeyId "42" end in "DataType":"A","KeyId":"42"}.
            String spData = gson.toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", spData),
            };
        }
    }

    /**
     * 根据 UrlType 获取网页地址
     */
    public static class GetWebUrl implements HttpRequestableV2 {
        int UrlType;

        public GetWebUrl(int UrlType) {
            this.UrlType = UrlType;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetWebUrl";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "GetWebUrl獲取網頁地址";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject result = new JsonObject();
            result.addProperty("Version", "1.0.0");
            setBaseArguments(result);
            // Written as a JSON number, e.g. "UrlType":3, not as a string.
            result.addProperty("UrlType", UrlType);
            return new RequestArg[]{
                    new RequestArg("JsonData", toJsonData(result)),
            };
        }
    }

    /**
     * 获取我的 CIC Coin
     */
    public static class GetMyCICCoin implements HttpRequestableV2 {

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetMyCICCoin";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "GetMyCICCoin獲取我的CIC Coin";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject result = new JsonObject();
            result.addProperty("Version", "1.0.0");
            // Nothing follows the common fields, so this call's JSON is Version plus the
            // setBaseArguments fields alone.
            setBaseArguments(result);
            return new RequestArg[]{
                    new RequestArg("JsonData", toJsonData(result)),
            };
        }
    }

    /**
     * 访问统计: 一次点击, Title 为所点的地址
     */
    public static class DoVisitVJ implements HttpRequestableV2 {
        int Type;
        int PointId;
        String Title;

        public DoVisitVJ(int Type, int PointId, String Title) {
            this.Type = Type;
            this.PointId = PointId;
            this.Title = Title;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DoVisitVJ";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "DoVisitVJ訪問統計";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject result = new JsonObject();
            result.addProperty("Version", "1.0.0");
            setBaseArguments(result);
            result.addProperty("Type", Type);
            result.addProperty("PointId", PointId);
            result.addProperty("Title", Title);
            return new RequestArg[]{
                    new RequestArg("JsonData", toJsonData(result)),
            };
        }
    }

    /**
     * serializeNulls keeps keys whose value is null, so a null Title is sent as "Title":null
     * instead of being dropped; disableHtmlEscaping leaves <, >, &, = and ' as literal characters.
     */
    private static String toJsonData(JsonObject result) {
        return new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(result);
    }

    /**
     * Returns whichever of the three Integer candidates SysRes picks for the given locale.
     */
    private static Integer getLanguageId(Locale lLanguageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(
                lLanguageMode,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1)
        );
    }

    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    /**
     * Taken from a server option obtained anew on each call, so it follows the build type stored
     * in MMKVHelper at that moment.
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

    /**
     * Both estate helpers read the estate stored in MMKVHelper each time and require one to be
     * present.
     */
    private static String getAppEstateId() {
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() {
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Fields are added in a fixed order, MasterSecret, AppMerchantId, AppEstateId, DeviceInfo,
     * ClientType, Language, then the user pair; JsonObject keeps insertion order, so the JSON text
     * follows it after Version and before the call's own fields.
     */
    private static void setBaseArguments(JsonObject result) {
        result.addProperty("MasterSecret", getMasterSecret());
        result.addProperty("AppMerchantId", getAppMerchantId());
        result.addProperty("AppEstateId", getAppEstateId());
        result.addProperty("DeviceInfo", getDeviceInfoStr());
        result.addProperty("ClientType", Integer.valueOf(2));
        result.addProperty("Language", getLanguageId());
        // UserId and UserToken are added only when a UserBean is stored; without one the keys are
        // absent rather than null, so serializeNulls does not bring them back.
        UserBean mUserBean = MMKVHelper.getUserBean(UserBean.class);
        if (mUserBean != null) {
            result.addProperty("UserId", mUserBean.getUserId());
            result.addProperty("UserToken", mUserBean.getUserToken());
        }
    }

}
