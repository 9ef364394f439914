/*
 * Defines the request objects for this feature. Each one turns its argument into a single
 * "JsonData" request parameter holding a JSON object, and names the server method to call. Every
 * body carries the shared fields from setBaseArguments: master secret, merchant and estate ids,
 * device info and language. Those fields are read from the SubmitOfflineMatterOtherModule
 * singleton, so its init must have run. Requests that need the logged-in user read UserId and
 * UserToken from the user bean stored by MMKVHelper. The JSON is built in three ways: through
 * adapters registered on a GsonBuilder, directly as a JsonObject, or by filling a bean and
 * serializing it whole.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.SubmitOfflineMatterOtherModule;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OfflineMatterUserBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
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

    /**
     * Converts the locale to a numeric language id by letting SysRes pick one of the three given
     * values according to the language mode.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2),
                Integer.valueOf(1));
    }

    private static String getMasterSecret() { return SubmitOfflineMatterOtherModule.getInstance().getBgServerOption().getMasterSecret();}

    private static Integer getLanguageId() { return getLanguageId(SubmitOfflineMatterOtherModule.getInstance().getLanguageMode());}

    private static String getDeviceInfoStr() { return SysRes.getDeviceInfo(
            SubmitOfflineMatterOtherModule.getInstance().getContext()); }

    private static String getAppEstateId() { return SubmitOfflineMatterOtherModule.getInstance().getEstate().getAppEstateId();}

    private static String getAppMerchantId() { return SubmitOfflineMatterOtherModule.getInstance().getEstate().getAppMerchantId(); }

    /**
     * Adds the fields every request body shares, with ClientType fixed at 2; any request that
     * needs user credentials adds them separately.
     */
    private static void setBaseArguments(JsonObject object) {
        object.addProperty("MasterSecret", getMasterSecret());
        object.addProperty("AppMerchantId", getAppMerchantId());
        object.addProperty("AppEstateId", getAppEstateId());
        object.addProperty("DeviceInfo", getDeviceInfoStr());
        object.addProperty("ClientType", 2);
        object.addProperty("Language", getLanguageId());
    }

    /**
     * 获取其他信息
     */
    public static class GetOtherInfoArg{
        /**
         * Written under the JSON key "Type" by the custom serializer below, not by Gson's field
         * reflection.
         */
        int Type;

        public GetOtherInfoArg(int type) {
            Type = type;
        }
    }

    public static class GetOtherInfo implements HttpRequestable {

        private GetOtherInfoArg mArg;

        /**
         * Returns a new instance on every call; nothing is cached.
         */
        public static GetOtherInfo getInstance(GetOtherInfoArg arg){
            return new GetOtherInfo(arg);
        }

        private GetOtherInfo(GetOtherInfoArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The adapter replaces Gson's default field serialization, so the body holds Version,
            // then the base fields, then Type, in insertion order.
            JsonSerializer<GetOtherInfoArg> serializer = new JsonSerializer<GetOtherInfoArg>() {
                @Override
                public JsonElement serialize(GetOtherInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    setBaseArguments(object);
                    object.addProperty("Type", src.Type);
                    return object;
                }
            };
            // serializeNulls keeps keys whose value is null, such as an unset merchant id, in the
            // output instead of dropping them, and disableHtmlEscaping leaves characters like <
            // and = unescaped.
            Gson gson = new GsonBuilder().registerTypeAdapter(GetOtherInfoArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String json = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            return GetOtherInfo.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "GetOtherInfo";
        }
    }

    /**
     * 获取個人信息
     */
    public static class GetUserDetail implements HttpRequestableV2 {

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject object = new JsonObject();
            // A user must already be stored, since its id and token are read without a null check.
            UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
            object.addProperty("Version", "1.0.0");
            setBaseArguments(object);
            object.addProperty("UserId", userBean.getUserId());
            object.addProperty("UserToken", userBean.getUserToken());
            // Here the body is built directly as a JsonObject, with no registered adapter.
            return new RequestArg[]{new RequestArg("JsonData", object.toString())};
        }

        @Override
        public String getMethodDescription() {
            return "";
        }

        @Override
        public String getMethodName() {
            // The server method called is GetCurrentUserInfo.
            return "GetCurrentUserInfo";
        }

        @Override
        public String getTypeTag() {
            return "";
        }
    }

    /**
     * 一次性提交所有執漏事項
     */
    public static class SubmitOfflineMatterArg implements BaseBuzObjDataManager.ModifyBuzObjArg{

        /**
         * Null when the no-argument constructor is used; SubmitOfflineMatter.getHttpRequestArgs
         * then throws on its first setter call.
         */
        private SubmitOfflineMatterBean bean;

        public SubmitOfflineMatterArg() {
        }

        public SubmitOfflineMatterArg(SubmitOfflineMatterBean bean) {
            this.bean = bean;
        }
    }

    public static class SubmitOfflineMatter implements HttpRequestableV2{

        private SubmitOfflineMatterArg mArg;

        public SubmitOfflineMatter(SubmitOfflineMatterArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public String getMethodDescription() {
            // Logs the call site of this request definition before returning the description.
            SysRes.showMethodPathInLogCat("req接口定義代碼位置",false);
            return "一次性提交所有執漏事項";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Reads the stored user as OfflineMatterUserBean, while the other requests read it as
            // UserBean.
            OfflineMatterUserBean userBean = MMKVHelper.getUserBean(OfflineMatterUserBean.class);

            // Writes credentials and base fields into the caller's bean, so that bean is changed
            // in place and every call overwrites them with current values.
            mArg.bean.setUserId(userBean.getUserId());
            mArg.bean.setUserToken(userBean.getUserToken());
            mArg.bean.setVersion("1.0.0");
            mArg.bean.setMasterSecret(getMasterSecret());
            mArg.bean.setAppMerchantId(getAppMerchantId());
            mArg.bean.setAppEstateId(getAppEstateId());
            mArg.bean.setDeviceInfo(getDeviceInfoStr());
            // These setters repeat the setBaseArguments fields because this body is serialized
            // from the bean rather than built as a JsonObject.
            mArg.bean.setClientType(2L);
            mArg.bean.setLanguage(getLanguageId().intValue());

            // A default Gson leaves null bean fields out of the JSON and escapes HTML characters,
            // unlike the adapter-based requests.
            Gson gson = new Gson();
            String json = gson.toJson(mArg.bean);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getMethodName() {
            return "SubmitOfflineMatter";
        }

        @Override
        public String getTypeTag() {
            return "SubmitOfflineMatter";
        }
    }

    /**
     * 解除事項
     */
    public static class DeleteMalfunctionArg{
        /**
         * Kept as a string and converted to a number only during serialization.
         */
        String MalfunctionId;

        public DeleteMalfunctionArg(String malfunctionId) {
            MalfunctionId = malfunctionId;
        }
    }

    public static class DeleteMalfunction implements HttpRequestable{

        private DeleteMalfunctionArg mArg;

        public DeleteMalfunction(DeleteMalfunctionArg mArg) {
            this.mArg = mArg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteMalfunctionArg> serializer = new JsonSerializer<DeleteMalfunctionArg>() {
                @Override
                public JsonElement serialize(DeleteMalfunctionArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    // User id and token are added before the base fields here, so the key order
                    // differs from GetUserDetail.
                    UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
                    object.addProperty("Version", "1.0.0");
                    object.addProperty("UserId", userBean.getUserId());
                    object.addProperty("UserToken", userBean.getUserToken());
                    setBaseArguments(object);
                    // Long.parseLong throws NumberFormatException for a null or non-numeric id
                    // such as "12a"; "123" is sent as the JSON number 123.
                    object.addProperty("MalfunctionId", Long.parseLong(src.MalfunctionId));
                    return object;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(DeleteMalfunctionArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String json = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", json)};
        }

        @Override
        public String getTypeTag() {
            // The type tag is the simple class name, as in GetOtherInfo, whereas
            // SubmitOfflineMatter returns a fixed string.
            return DeleteMalfunction.class.getSimpleName();
        }

        @Override
        public String getMethodName() {
            return "DeleteMalfunction";
        }
    }
}
