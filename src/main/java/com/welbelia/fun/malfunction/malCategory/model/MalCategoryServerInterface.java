/*
 * Builds the server calls for malfunction categories: argument holder classes carry ids, users and
 * types, and the HttpRequestable or MutiPageRequester classes turn them into a method name and a
 * RequestArg array. Static helpers read the MalfunctionModule singleton for the secret, estate id,
 * device info and language. They fill a shared set of base JSON fields when each request body is
 * built. The list call sends one JsonData string from a custom Gson serializer. Upload and delete
 * send a JSON string plus the user id, token, client type and language as separate arguments.
 * Users come either from the passed argument or from the user bean stored by MMKVHelper.
 */
package com.welbelia.fun.malfunction.malCategory.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.malfunction.MalfunctionModule;
import com.welbelia.fun.malfunction.malCategory.model.bean.MalCategoryBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class MalCategoryServerInterface {
    /**
     * Picks one of the Integers 3, 2 or 1 through SysRes based on the locale; every request in
     * this class gets its language id this way.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return (SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3),
                Integer.valueOf(2), Integer.valueOf(1)));
    }

    private static String getMasterSecret() {
        return MalfunctionModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        return getLanguageId(MalfunctionModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        String deviceInfo = SysRes.getDeviceInfo(MalfunctionModule.getInstance().getContext());
        return deviceInfo;
    }

    private static String getAppEstateId() {
        return MalfunctionModule.getInstance().getEstate().getAppEstateId();

    }

    /**
     * Adds the five base fields every list request needs. Each value is read from the module when
     * the arguments are built, so it reflects the module's state at that moment.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", Integer.valueOf(2));
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Immutable holder for the category id used by the paged list request.
     */
    public static class GetMalCategoryMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mMalCategoryId;

        public GetMalCategoryMultiListArg(String malCategoryId) {
            mMalCategoryId = malCategoryId;
        }

        public String getMalCategoryId() {
            return mMalCategoryId;
        }
    }

    /**
     * getIdStr returns the same id as getMalCategoryId, so the data manager and the request share
     * one key.
     */
    public static class GetMalCategoryDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mMalCategoryId;

        public GetMalCategoryDetailArg(String malCategoryId) {
            mMalCategoryId = malCategoryId;
        }

        public String getMalCategoryId() {
            return mMalCategoryId;
        }

        @Override
        public String getIdStr() {
            return mMalCategoryId;
        }
    }

    /**
     * Mutable holder whose user and type are read straight from its fields by the
     * GetMalCategoryList serializer. The user must be set, because the serializer calls getUserId
     * on it.
     */
    public static class GetMalCategoryListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private UserInterface mUser;

        private String mType;

        public String getType() {
            return mType;
        }

        public void setType(String mType) {
            this.mType = mType;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

        public GetMalCategoryListArg(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Both constructors take the user from the bean stored by MMKVHelper when the argument is
     * created, not when the request is sent.
     */
    public static class UploadMalCategoryArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;

        private MalCategoryBean mMalCategoryBean;

        public UploadMalCategoryArg(String id) {
            mUser = MMKVHelper.getUserBean(UserBean.class);
        }

        public UploadMalCategoryArg(MalCategoryBean malCategory) {
            mMalCategoryBean = malCategory;
            mUser = MMKVHelper.getUserBean(UserBean.class);
        }

        public UserInterface getUser() {
            return mUser;
        }

        public MalCategoryBean getMalCategoryBean() {
            return mMalCategoryBean;
        }
    }

    public static class DeleteMalCategoryArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteMalCategoryArg(String id) {
        }
    }

    public static class GetMalCategoryDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        /**
         * The save-to-disk flag is not set here; isSaveLocalInDisk decides it.
         */
        public GetMalCategoryDetail4EditingArg(boolean isLocalBuzObj) {
            mIsLocalAdditionBuzObj = isLocalBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Always returns false, resetting the field on each call.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    public static class ModifyMalCategoryArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private MalCategoryBean mMalCategoryBean;

        public ModifyMalCategoryArg(UserInterface user, MalCategoryBean malCategory) {

        }

        public MalCategoryBean getMalCategoryBean() {
            return mMalCategoryBean;
        }
    }

    public static class GetMultiMalCategoryList extends MutiPageRequester {

        private GetMalCategoryMultiListArg mArg;

        /**
         * Always starts at page index 1 with a fixed initial update time.
         */
        public static MutiPageRequester getInstance(GetMalCategoryMultiListArg malCategoryMultiListArg, Locale languageMode) {
            return new GetMultiMalCategoryList("2015-08-01T00:00:00", 1, malCategoryMultiListArg);
        }

        public GetMultiMalCategoryList(String updateTime, int pageIndex, GetMalCategoryMultiListArg arg) {
            super(pageIndex, updateTime);
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getMalCategoryId()),
            };
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetMalCategoryList implements HttpRequestable {

        private GetMalCategoryListArg mArg;

        private int Language;

        /**
         * Turns the locale into a language id at creation time and keeps it with the argument.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetMalCategoryListArg user) {
            Integer languageId = getLanguageId(languageMode);
            return new GetMalCategoryList(user, languageId);
        }


        public GetMalCategoryList(GetMalCategoryListArg user, int language) {
            mArg = user;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer reads the outer mArg, which is the object passed to toJson below, so
            // it sees the same fields as src. Base fields come first, then the user id, token and
            // type.
            JsonSerializer<GetMalCategoryListArg> tSerializer = new JsonSerializer<GetMalCategoryListArg>() {

                @Override
                public JsonElement serialize(GetMalCategoryListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    object.addProperty("Version", "1.0.0");
                    MalCategoryServerInterface.setBaseArguments(object);
                    object.addProperty("UserId", mArg.mUser.getUserId());
                    object.addProperty("UserToken", mArg.mUser.getUserToken());
                    object.addProperty("Type", mArg.mType);
                    return object;
                }
            };
            // serializeNulls keeps a missing type as "Type": null instead of dropping it.
            // disableHtmlEscaping writes characters such as <, > and & as-is inside strings like
            // the token.
            Gson gson = new GsonBuilder().registerTypeAdapter(GetMalCategoryListArg.class, tSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping().create();

            String jsonObject = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonObject),
            };
        }

        @Override
        public String getMethodName() {
            return "GetReportRepairClass";
        }

        /**
         * Returns a text that lists the response fields: state code, message, class id, name and
         * the nested issue classes.
         */
        @Override
        public String getTypeTag() {
            return " 返回值：\n" +
                    "         StateCode：int, 状态码\n" +
                    "         StateMsg：string 状态信息\n" +
                    "         -------------------------------------------------------------------------------------\n" +
                    "         MalfunctionClassId：long 對應ID\n" +
                    "         Name：string 名稱\n" +
                    "         IssueClass\n" +
                    "         {\n" +
                    "         IssueMalfunctionClassId：long 對應ID\n" +
                    "         Name：string 名稱\n" +
                    "         }";
        }
    }

    public static class GetMalCategoryDetail implements HttpRequestable {


        private GetMalCategoryDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetMalCategoryDetailArg user) {
            return new GetMalCategoryDetail(user);
        }

        public GetMalCategoryDetail(GetMalCategoryDetailArg user) {
            mArg = user;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getMalCategoryId()),
            };
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class UploadMalCategory implements HttpRequestable {
        private String JsonData;

        private String userId;
        private String UserToken;

        private int Language;

        /**
         * Serializes the argument to a JSON string through the registered serializer. The user id
         * and token come from the argument's stored user, which must be present.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadMalCategoryArg arg) {
            Integer languageId = (MalCategoryServerInterface.getLanguageId(languageMode));
            JsonSerializer<UploadMalCategoryArg> tSerializer = new JsonSerializer<UploadMalCategoryArg>() {

                @Override
                public JsonElement serialize(UploadMalCategoryArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    return object;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(UploadMalCategoryArg.class, tSerializer).serializeNulls().create();
            String jsonData = gson.toJson(arg);
            return new UploadMalCategory(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, jsonData);
        }

        /**
         * Same as newAdditionInstance, except that the user is passed in by the caller and not
         * taken from the argument.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifyMalCategoryArg arg) {
            Integer languageId = (MalCategoryServerInterface.getLanguageId(languageMode));
            JsonSerializer<ModifyMalCategoryArg> tSerializer = new JsonSerializer<ModifyMalCategoryArg>() {

                @Override
                public JsonElement serialize(ModifyMalCategoryArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject object = new JsonObject();
                    return object;
                }
            };
            Gson gson = new GsonBuilder().registerTypeAdapter(ModifyMalCategoryArg.class, tSerializer).serializeNulls().create();
            String jsonObj = gson.toJson(arg);
            return new UploadMalCategory(user.getUserId(), user.getUserToken(), languageId, jsonObj);
        }

        public UploadMalCategory(String user, String userToken, int language, String jsonData) {
            JsonData = jsonData;
            userId = user;
            UserToken = userToken;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "UploadMalCategory";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteMalCategory implements HttpRequestable {

        private DeleteMalCategoryArg mArg;

        private String userId;
        private String UserToken;

        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, DeleteMalCategoryArg arg) {
            int languageId = MalCategoryServerInterface.getLanguageId(languageMode);
            return new DeleteMalCategory(languageId, arg);
        }

        /**
         * Reads the stored user once at construction, so the request keeps that id and token even
         * if the stored user changes later.
         */
        public DeleteMalCategory(int languageId, DeleteMalCategoryArg arg) {
            mArg = arg;
            Language = languageId;
            UserInterface user = MMKVHelper.getUserBean(UserBean.class);
            userId = user.getUserId();
            UserToken = user.getUserToken();
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Plain Gson with no custom adapter, so the argument is serialized by reflection over
            // its own fields; nulls are kept.
            Gson gson = new GsonBuilder().serializeNulls().create();
            String jsonObj = gson.toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("jsonData", jsonObj),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "DeleteMalCategory";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
