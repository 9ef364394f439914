/*
 * Defines the request objects that ModelSource sends for the OtherDataModel calls, plus the
 * argument classes they serialize. Each request class names a server method and, in
 * getHttpRequestArgs, picks a Gson JsonSerializer according to OtherModule.isOwnerSide(). The
 * serializer writes Version, then the shared fields from setBaseArguments, then call-specific
 * fields. The result is passed as one JSON string under the key "JsonData". User token and id come
 * from the UserJpushBean held in MMKV storage and are read when the body is serialized, not when
 * the argument object is created; if no bean is stored, empty strings are sent.
 */
package com.welbelia.utils.thirdParty.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.thirdParty.other.OtherModule;
import com.welbelia.utils.thirdParty.other.model.bean.UserJpushBean;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class OtherServerInterface {

    /**
     * Passes the locale and three candidate ids to SysRes.chooseContentAccordingToLanguageMode,
     * which returns one of 3, 2 or 1 depending on the language mode.
     */
    private static Integer getLanguageId(Locale language) {
        return SysRes.chooseContentAccordingToLanguageMode(
                language,
                3,
                2,
                1
        );
    }

    /**
     * Decides which serializer branch each request uses; only the DeleteAllDeviceByPushAlia
     * branches differ in their output.
     */
    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    /**
     * Reads the secret from the same background ServerOption that OtherDataModel passes to
     * ModelSource.
     */
    private static String getMasterSecret() {
        return OtherModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Resolves the language id from the module's current locale on each call, so a language change
     * takes effect on the next request.
     */
    private static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }

    /**
     * Device info is computed by SysRes from the module's context each time a body is built.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
    }

    /**
     * Both estate ids come from the module's current estate object, so that estate must be set
     * before a request is serialized.
     */
    private static String getAppEstateId() {
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() {
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Adds the six fields that every request body shares. Callers add Version first, so
     * JsonObject's insertion order puts Version ahead of these fields in the output.
     */
    private static void setBaseArguments(JsonObject object) {
        object.addProperty("MasterSecret", getMasterSecret());
        object.addProperty("AppMerchantId", getAppMerchantId());
        object.addProperty("AppEstateId", getAppEstateId());
        object.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is fixed at 2 for every request, on either side.
        object.addProperty("ClientType", 2);
        object.addProperty("Language", getLanguageId());
    }

    /**
     * DeleteAllDeviceByPushAlia
     */
    public static class DeleteAllDeviceByPushAlia implements HttpRequestableV2 {

        /**
         * The argument is kept as given and only read when getHttpRequestArgs runs, so later
         * changes to it before sending are included.
         */
        private DeleteAllDeviceByPushAliaArg mArg;

        public DeleteAllDeviceByPushAlia(DeleteAllDeviceByPushAliaArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "DeleteAllDeviceByPushAlia";
        }

        @Override
        public String getMethodDescription() {
            // Calling this description getter also writes the request's method path to logcat,
            // which is a side effect.
            L.showMethodPathInLogCat4Req(this);
            return "DeleteAllDeviceByPushAlia編輯或更改";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The two serializers below differ only in AppType: 2 when not on the owner side and 1
            // when on it.
            JsonSerializer<DeleteAllDeviceByPushAliaArg> jsonSerializer = !isOwnerSide() ?
                    new JsonSerializer<DeleteAllDeviceByPushAliaArg>() {
                        @Override
                        public JsonElement serialize(DeleteAllDeviceByPushAliaArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            // The stored user is read at serialization time, so a login or logout
                            // stored before sending changes the token and id that are sent.
                            UserJpushBean userBean = MMKVHelper.getUserBean(UserJpushBean.class);

                            JsonObject object = new JsonObject();

                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);

                            if (userBean != null) {
                                object.addProperty("UserToken", userBean.getUserToken());
                                object.addProperty("UserId", userBean.getUserId());
                            } else {
                                object.addProperty("UserToken", "");
                                object.addProperty("UserId", "");
                            }

                            object.addProperty("AppType", 2);

                            // Alias is a private field of the argument class; the serializer can
                            // read it because both are nested in OtherServerInterface.
                            object.addProperty("Alias", arg.Alias);

                            return object;
                        }
                    } :
                    new JsonSerializer<DeleteAllDeviceByPushAliaArg>() {
                        @Override
                        public JsonElement serialize(DeleteAllDeviceByPushAliaArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            UserJpushBean userBean = MMKVHelper.getUserBean(UserJpushBean.class);

                            JsonObject object = new JsonObject();

                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);

                            if (userBean != null) {
                                object.addProperty("UserToken", userBean.getUserToken());
                                object.addProperty("UserId", userBean.getUserId());
                            } else {
                                object.addProperty("UserToken", "");
                                object.addProperty("UserId", "");
                            }

                            // This is the owner-side branch, which sends AppType 1.
                            object.addProperty("AppType", 1);

                            object.addProperty("Alias", arg.Alias);

                            return object;
                        }
                    };

            String arg = new GsonBuilder()
                    .registerTypeAdapter(DeleteAllDeviceByPushAliaArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            // The whole body goes to the server as a single string parameter named "JsonData".
            return new RequestArg[]{
                    new RequestArg("JsonData", arg)
            };
        }

        @Override
        public String getTypeTag() {
            // This request returns null as its type tag, while the other request classes here
            // return an empty string.
            return null;
        }
    }    public static class GetUserAppSet implements HttpRequestableV2 {

        /**
         * Requests the user's EnableMessagePush setting. Token and id come from the argument's
         * getters, which read MMKV storage when the body is serialized.
         */
        private GetUserAppSetArg mArg;

        public GetUserAppSet(GetUserAppSetArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetUserAppSet";
        }

        @Override
        public String getMethodDescription() {
            return "";
        }

        @Override
        public String getTypeTag() {
            return "";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Both branches build the same fields, so the owner side does not change this body.
            JsonSerializer<GetUserAppSetArg> jsonSerializer = !isOwnerSide()?
                    new JsonSerializer<GetUserAppSetArg>() {
                        @Override
                        public JsonElement serialize(GetUserAppSetArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            // Each getter reads the stored user again, so the token and the id
                            // each come from a separate read of storage.
                            object.addProperty("UserToken", arg.getUserToken());
                            object.addProperty("UserId", arg.getUserId());
                            object.addProperty("AppSetName", "EnableMessagePush");
                            return object;
                        }
                    } :
                    new JsonSerializer<GetUserAppSetArg>() {
                        @Override
                        public JsonElement serialize(GetUserAppSetArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("UserToken", arg.getUserToken());
                            object.addProperty("UserId", arg.getUserId());
                            object.addProperty("AppSetName", "EnableMessagePush");
                            return object;
                        }
                    };

            // Uses the same Gson settings as the other requests, so a null token from storage is
            // sent as an explicit JSON null.
            String arg = new GsonBuilder()
                    .registerTypeAdapter(GetUserAppSetArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", arg)
            };
        }
    }    public static class UpdateUserAppSet implements HttpRequestableV2 {

        /**
         * Writes the EnableMessagePush setting; the value comes from the argument's
         * enableMessagePush flag.
         */
        private UpdateUserAppSetArg mArg;

        public UpdateUserAppSet(UpdateUserAppSetArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "UpdateUserAppSet";
        }

        @Override
        public String getMethodDescription() {
            return "";
        }

        @Override
        public String getTypeTag() {
            return "";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Both branches produce the same body.
            JsonSerializer<UpdateUserAppSetArg> jsonSerializer = isOwnerSide()?
                    new JsonSerializer<UpdateUserAppSetArg>() {
                        @Override
                        public JsonElement serialize(UpdateUserAppSetArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("UserToken", arg.getUserToken());
                            object.addProperty("UserId", arg.getUserId());
                            object.addProperty("AppSetName", "EnableMessagePush");
                            // AppSetValue is written as the string "true" or "false", not as a
                            // JSON boolean, because isEnableMessagePush returns a String.
                            object.addProperty("AppSetValue", arg.isEnableMessagePush());
                            return object;
                        }
                    } :
                    new JsonSerializer<UpdateUserAppSetArg>() {
                        @Override
                        public JsonElement serialize(UpdateUserAppSetArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("UserToken", arg.getUserToken());
                            object.addProperty("UserId", arg.getUserId());
                            object.addProperty("AppSetName", "EnableMessagePush");
                            object.addProperty("AppSetValue", arg.isEnableMessagePush());
                            return object;
                        }
                    };

            String arg = new GsonBuilder()
                    .registerTypeAdapter(UpdateUserAppSetArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", arg)
            };
        }
    }    public static class UserLogout implements HttpRequestableV2 {

        /**
         * Logs the user out by sending only the shared fields plus UserToken and UserId; both
         * branches are the same.
         */
        private UserLogoutArg mArg;

        public UserLogout(UserLogoutArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "UserLogout";
        }

        @Override
        public String getMethodDescription() {
            return "";
        }

        @Override
        public String getTypeTag() {
            return "";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Whatever the owner side, the body is {Version, shared fields, UserToken, UserId}.
            JsonSerializer<UserLogoutArg> jsonSerializer = isOwnerSide()?
                    new JsonSerializer<UserLogoutArg>() {
                        @Override
                        public JsonElement serialize(UserLogoutArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("UserToken", arg.getUserToken());
                            object.addProperty("UserId", arg.getUserId());
                            return object;
                        }
                    } :
                    new JsonSerializer<UserLogoutArg>() {
                        @Override
                        public JsonElement serialize(UserLogoutArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("UserToken", arg.getUserToken());
                            object.addProperty("UserId", arg.getUserId());
                            return object;
                        }
                    };

            String arg = new GsonBuilder()
                    .registerTypeAdapter(UserLogoutArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", arg)
            };
        }
    }    public static class StaffLogout implements HttpRequestableV2 {

        /**
         * Same argument type and body as UserLogout; only the server method name sent is
         * StaffLogout.
         */
        private UserLogoutArg mArg;

        public StaffLogout(UserLogoutArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "StaffLogout";
        }

        @Override
        public String getMethodDescription() {
            return "";
        }

        @Override
        public String getTypeTag() {
            return "";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Both branches produce the same body, so the owner side does not affect this request.
            JsonSerializer<UserLogoutArg> jsonSerializer = isOwnerSide()?
                    new JsonSerializer<UserLogoutArg>() {
                        @Override
                        public JsonElement serialize(UserLogoutArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("UserToken", arg.getUserToken());
                            object.addProperty("UserId", arg.getUserId());
                            return object;
                        }
                    } :
                    new JsonSerializer<UserLogoutArg>() {
                        @Override
                        public JsonElement serialize(UserLogoutArg arg, Type typeOfSrc, JsonSerializationContext context) {
                            JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("UserToken", arg.getUserToken());
                            object.addProperty("UserId", arg.getUserId());
                            return object;
                        }
                    };

            String arg = new GsonBuilder()
                    .registerTypeAdapter(UserLogoutArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", arg)
            };
        }
    }

    /**
     * Carries the push alias to be cleared; the serializer reads only Alias from it and takes the
     * user data from storage.
     */
    public static class DeleteAllDeviceByPushAliaArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * The alias is fixed at construction and has no setter.
         */
        public DeleteAllDeviceByPushAliaArg(String alias){
            Alias = alias;
        }
        private UserInterface mUser;
        private String Alias;

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetUserAppSetArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Each call performs a fresh storage read and may return null when no user is stored.
         */
        public UserJpushBean getlUserBean() {
            return MMKVHelper.getUserBean(UserJpushBean.class);
        }

        public String getUserToken() {
            // When no user is stored this returns "" instead of null, so the key is still sent
            // with an empty value.
            return getlUserBean() == null ? "" : getlUserBean().getUserToken();
        }

        public String getUserId() {
            return getlUserBean() == null ? "" : getlUserBean().getUserId();
        }
    }

    public static class UpdateUserAppSetArg implements BaseBuzObjDataManager.ModifyBuzObjArg{
        /**
         * Defaults to false, so "false" is sent unless setEnableMessagePush(true) is called first.
         */
        private boolean enableMessagePush;

        /**
         * Returns a String rather than a boolean, e.g. true gives "true"; the update serializer
         * sends this text as AppSetValue.
         */
        public String isEnableMessagePush() {
            return enableMessagePush?"true":"false";
        }

        public void setEnableMessagePush(boolean enableMessagePush) {
            this.enableMessagePush = enableMessagePush;
        }

        public UserJpushBean getlUserBean() {
            return MMKVHelper.getUserBean(UserJpushBean.class);
        }

        public String getUserToken() {
            return getlUserBean() == null ? "" : getlUserBean().getUserToken();
        }

        public String getUserId() {
            return getlUserBean() == null ? "" : getlUserBean().getUserId();
        }
    }
    /**
     * Holds no state of its own; UserLogout and StaffLogout both take it, and its getters read the
     * stored user on each call.
     */
    public static class UserLogoutArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        public UserJpushBean getlUserBean() {
            return MMKVHelper.getUserBean(UserJpushBean.class);
        }

        public String getUserToken() {
            return getlUserBean() == null ? "" : getlUserBean().getUserToken();
        }

        public String getUserId() {
            return getlUserBean() == null ? "" : getlUserBean().getUserId();
        }
    }
}
