/*
 * Describes the CancelVisitorRegister server call. CancelVisitorRegister wraps a
 * CancelVisitorRegisterArg and, when the request layer asks for its arguments, serializes it into
 * one JSON string sent as the JsonData field. Every payload carries the same base fields, filled
 * through OtherModule from stored settings at serialization time, followed by the user's token and
 * id and the record's KeyId. isOwnerSide picks the serializer, and so where the user comes from,
 * when getHttpRequestArgs runs rather than when the argument is built.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.OtherModule;
import com.welbelia.utils.mmkv.MMKVHelper;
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
     * Passes three candidate server ids to SysRes.chooseContentAccordingToLanguageMode together
     * with the locale and returns whichever it selects.
     */
    private static Integer getLanguageId(Locale languageMode) {
        //轉換為server使用的語言id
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

    /**
     * Adds the fields common to every request, with ClientType fixed at 2. A null value from any
     * getter is still added as a JSON null, which serializeNulls below keeps in the output.
     */
    private static void setBaseArguments(JsonObject args) {
        args.addProperty("MasterSecret", OtherServerInterface.getMasterSecret());
        args.addProperty("AppMerchantId", getAppMerchantId());
        args.addProperty("AppEstateId", getAppEstateId());
        args.addProperty("DeviceInfo", getDeviceInfoStr());
        args.addProperty("ClientType", 2);
        args.addProperty("Language", OtherServerInterface.getLanguageId());
    }

    /**
     * Holds the record key and, for the non-owner request, the user that its branch reads directly:
     * the logged-in user, unless setUser gives another.
     */
    public static class CancelVisitorRegisterArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private String KeyId;
        public CancelVisitorRegisterArg(String keyId){
            this.KeyId=keyId;
            // The user is captured when the argument is constructed, so a later login change does
            // not reach it unless setUser is called.
            mUser = MMKVHelper.getUserBean(UserBean.class);
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class CancelVisitorRegister implements HttpRequestableV2 {
        private CancelVisitorRegisterArg mArg;
        public CancelVisitorRegister(CancelVisitorRegisterArg mArg){
            this.mArg=mArg;
        }
        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            L.showMethodPathInLogCat4Req(this);
            return "CancelVisitorRegister\u7de8\u8f2f\u6216\u66f4\u6539";
        }

        @Override
        public String getMethodName() {
            return "CancelVisitorRegister";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer;
            // The side is checked on each call, so the same argument can serialize differently if
            // the stored owner flag changes between calls.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<CancelVisitorRegisterArg>() {
                    @Override
                    public JsonElement serialize(CancelVisitorRegisterArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        OtherServerInterface.setBaseArguments(jsonObject);

                        // The owner side re-reads the stored user here instead of using the
                        // argument's user, and leaves out UserToken and UserId entirely when no
                        // user is stored.
                        UserBean user = MMKVHelper.getUserBean(UserBean.class);
                        if (user != null) {
                            jsonObject.addProperty("UserToken", user.getUserToken());
                            jsonObject.addProperty("UserId", user.getUserId());
                        }
                        jsonObject.addProperty("KeyId", arg.KeyId);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<CancelVisitorRegisterArg>() {
                    @Override
                    public JsonElement serialize(CancelVisitorRegisterArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        // This branch takes the user from the argument (the logged-in user unless set).
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        jsonObject.addProperty("KeyId", arg.KeyId);
                        return jsonObject;
                    }
                };
            }
            // Registering the serializer for the argument's class makes toJson go through it.
            // serializeNulls keeps null-valued properties as explicit nulls, and
            // disableHtmlEscaping leaves characters such as < and & unescaped in the string.
            String json = new GsonBuilder().registerTypeAdapter(CancelVisitorRegisterArg.class, jsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The whole payload travels as a single request argument named JsonData, for example
            // {"Version":"1.0.0","MasterSecret":...,"KeyId":"k1"}.
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }
    }

}
