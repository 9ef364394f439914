/*
 * Defines the request objects for the product-detail and rule-info server methods and the JSON
 * body each one sends. A request reports its method name and builds a single JsonData argument
 * whose JSON comes from a custom Gson serializer. Each body starts with a Version field, then the
 * shared base fields from setBaseArguments, then the method's own fields. The base fields are read
 * from the OtherModule singleton at the moment the body is built.
 */
package com.welbelia.ecommerce.upgradeUI.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.ecommerce.upgradeUI.other.OtherModule;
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

    /**
     * Holds the user whose token and id the product-detail serializer writes. setUser must be
     * called before the body is built, because the serializer dereferences the user.
     */
    public static class GetProductDetailsByIdVJArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private UserInterface mUser;

        public GetProductDetailsByIdVJArg(String id) {
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

    }

    public static class GetProductDetailsByIdVJ implements HttpRequestableV2 {

        private GetProductDetailsByIdVJArg mArg;

        public GetProductDetailsByIdVJ(GetProductDetailsByIdVJArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            // Logs this request's method path to logcat each time the description is asked for.
            L.showMethodPathInLogCat4Req(this);
            return "GetProductDetailsByIdVJ編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The owner-side flag chooses the serializer. Either branch writes Version, the base
            // fields, and then UserToken and UserId taken from the arg's user.
            Object jsonSerializer = isOwnerSide() ? new JsonSerializer<GetProductDetailsByIdVJArg>() {
                public JsonElement serialize(GetProductDetailsByIdVJArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserToken", src.mUser.getUserToken());
                    object.addProperty("UserId", src.mUser.getUserId());
                    return object;
                }
            } : new JsonSerializer<GetProductDetailsByIdVJArg>() {
                public JsonElement serialize(GetProductDetailsByIdVJArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    object.addProperty("UserToken", src.mUser.getUserToken());
                    object.addProperty("UserId", src.mUser.getUserId());
                    return object;
                }
            };

            // The registered adapter replaces Gson's default handling of the arg, so the JSON is
            // exactly the object built above. Nulls are kept as JSON null, and HTML characters are
            // not escaped.
            String json = new GsonBuilder().registerTypeAdapter(GetProductDetailsByIdVJArg.class, jsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "GetProductDetailsByIdVJ";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    private static Integer getLanguageId(Locale languageMode) {
        // SysRes picks one of the ids 3, 2 or 1 according to the language mode.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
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

    // 設置基礎參數
    private static void setBaseArguments(JsonObject object) {
        // Each value is fetched again through OtherModule, so a changed estate or language takes
        // effect on the next request. After Version, a body carries MasterSecret, AppMerchantId,
        // AppEstateId, DeviceInfo, ClientType 2 and Language, in that order.
        object.addProperty("MasterSecret", getMasterSecret());
        object.addProperty("AppMerchantId", getAppMerchantId());
        object.addProperty("AppEstateId", getAppEstateId());
        object.addProperty("DeviceInfo", getDeviceInfoStr());
        object.addProperty("ClientType", 2);
        object.addProperty("Language", getLanguageId());
    }

    public static class GetRuleInfoVJ implements HttpRequestableV2 {

        private int RuleType;

        public GetRuleInfoVJ(int type) {
            RuleType = type;
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "GetRuleInfoVJ編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is registered for String and given an empty string only to start
            // serialization. It ignores that input and builds Version, the base fields and
            // RuleType from this request.
            JsonSerializer jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    object.addProperty("RuleType", RuleType);
                    return object;
                }
            };

            String json = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", json)};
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

}
