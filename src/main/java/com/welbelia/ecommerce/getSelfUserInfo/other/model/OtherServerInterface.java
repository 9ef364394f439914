/*
 * Describes the GetSelfUserInfo server call. GetSelfUserInfo supplies the method name and builds
 * the single "JsonData" request argument by serializing its GetSelfUserInfoArg through a custom
 * Gson serializer. That serializer does not read the arg's fields. It assembles the body from
 * shared state instead: the base arguments from setBaseArguments, which reads the OtherModule
 * singleton, plus the token and id of the user saved through MMKVHelper. OtherDataModel creates
 * the request object and passes it to ModelSource.
 */
package com.welbelia.ecommerce.getSelfUserInfo.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.ecommerce.getSelfUserInfo.other.OtherModule;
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

    public static class GetSelfUserInfo implements HttpRequestableV2 {

        private GetSelfUserInfoArg mArg;

        public GetSelfUserInfo(GetSelfUserInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetSelfUserInfo";
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "GetSelfUserInfo編輯或更改";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetSelfUserInfoArg> serializer;
            // isOwnerSide is read from OtherModule on every call. Both branches write the same
            // keys in the same order: Version, the base arguments, UserToken and UserId when a
            // saved user exists, then DataType.
            if (isOwnerSide()) {
                serializer = new JsonSerializer<GetSelfUserInfoArg>() {
                    @Override
                    public JsonElement serialize(GetSelfUserInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);

                        // When no user is saved, UserToken and UserId are left out of the body
                        // rather than written as null.
                        UserBean bean = MMKVHelper.getUserBean(UserBean.class);
                        if (bean != null) {
                            jsonObject.addProperty("UserToken", bean.getUserToken());
                            jsonObject.addProperty("UserId", bean.getUserId());
                        }

                        jsonObject.addProperty("DataType", 2311);
                        return jsonObject;
                    }
                };
            } else {
                serializer = new JsonSerializer<GetSelfUserInfoArg>() {
                    @Override
                    public JsonElement serialize(GetSelfUserInfoArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);

                        UserBean bean = MMKVHelper.getUserBean(UserBean.class);
                        if (bean != null) {
                            jsonObject.addProperty("UserToken", bean.getUserToken());
                            jsonObject.addProperty("UserId", bean.getUserId());
                        }

                        jsonObject.addProperty("DataType", 2311);
                        return jsonObject;
                    }
                };
            }

            // A fresh Gson is built on each call. serializeNulls keeps properties whose value is
            // null, such as a missing token on a saved bean, in the output as JSON null.
            // disableHtmlEscaping leaves characters such as < and = unescaped.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetSelfUserInfoArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            // toJson routes mArg through the registered serializer, and the whole body becomes one
            // string under the "JsonData" key. If mArg were null, Gson would write the literal
            // null without calling the serializer.
            String jsonArg = gson.toJson(this.mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonArg)
            };
        }
    }

    public static class GetSelfUserInfoArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;

        public GetSelfUserInfoArg(String UserId){

        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Maps the locale to one of the ids 3, 2 or 1 through
     * SysRes.chooseContentAccordingToLanguageMode; which locale selects which id is decided there.
     */
    static private Integer getLanguageId(Locale Language) {
        return SysRes.chooseContentAccordingToLanguageMode(Language, 3, 2, 1);
    }

    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    /**
     * Read through OtherModule on every call, so a changed background server option takes effect
     * on the next request.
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

    private static String getAppEstateId() {
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId(){
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }


    /**
     * Fills the fields that every request body shares. JsonObject keeps insertion order, so these
     * keys follow Version in the output. Every value except ClientType comes from OtherModule.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());

        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

}
