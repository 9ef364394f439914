/*
 * Builds the requests and argument holders for the building module's server calls: detail, single
 * and multi-page lists, upload (addition or modification) and delete. The argument classes
 * implement BaseBuzObjDataManager's argument interfaces, and the request classes turn them into
 * RequestArg arrays. Several requests build JSON with Gson. GetBuildingList fills its JSON through
 * private static helpers that read module-wide state from the LocationSelectionModule singleton,
 * so that module must be set up before such a request is serialized. Upload and delete take the
 * user's id and token either from a user stored through MMKVHelper or from an explicit user
 * parameter.
 */
package com.welbelia.basic.fun.locationSelection.building.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.locationSelection.LocationSelectionModule;
import com.welbelia.basic.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * <br> ClassName:   BuildingServerInterface
 * <br> Description: 楼宇模块的server端接口类
 */
public class BuildingServerInterface {

    /**
     * Sends the building id from its argument under the AppMerchantId key. The id is read only
     * when getHttpRequestArgs runs, so a null argument fails there and not at construction.
     */
    public static class GetBuildingDetail implements HttpRequestable {

        private GetBuildingDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetBuildingDetailArg arg) {
            return new GetBuildingDetail(arg);
        }
        public GetBuildingDetail(GetBuildingDetailArg arg) { mArg = arg; }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            return new RequestArg[] {
                    new RequestArg("AppMerchantId", mArg.getBuildingId())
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

    /**
     * Carries only the user. GetBuildingList reads the private mUser field directly, which is
     * allowed because both classes are nested in the same outer class.
     */
    public static class GetBuildingListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        private UserInterface mUser;

        public GetBuildingListArg(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetBuildingList implements HttpRequestableV2 {

        private GetBuildingListArg mArg;
        public static HttpRequestable newInstance(Locale languageMode, GetBuildingListArg arg) {
            return new GetBuildingList(arg);
        }
        public GetBuildingList(GetBuildingListArg arg) { mArg = arg; }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A new serializer is created on every call. It reads mArg from the enclosing request
            // instead of src, and the two are the same object because mArg is what gets passed to
            // toJson below.
            JsonSerializer<GetBuildingListArg> jsonSerializer = new JsonSerializer<GetBuildingListArg>() {
                @Override
                public JsonElement serialize(GetBuildingListArg src,
                                             Type typeOfSrc,
                                             JsonSerializationContext context) {

                    JsonObject jsonObj = new JsonObject();
                    // 版本号
                    jsonObj.addProperty("Version", "1.0.0");
                    // The base arguments are looked up while serialization runs, so they reflect
                    // module state when the request is built, not when it was constructed.
                    setBaseArguments(jsonObj);
                    jsonObj.addProperty("UserToken", mArg.mUser.getUserToken());
                    jsonObj.addProperty("UserId", mArg.mUser.getUserId());
                    jsonObj.addProperty("AreaType", Integer.valueOf(1));
                    return jsonObj;
                }
            };
            // 使用定制的JsonSerializer来生成Json
            String jsonArg = new GsonBuilder().
                    registerTypeAdapter(GetBuildingListArg.class, jsonSerializer).
                    serializeNulls().
                    disableHtmlEscaping().
                    create().toJson(mArg);

            return new RequestArg[] {
                    new RequestArg("JsonData", jsonArg)
            };
        }

        @Override
        public String getMethodName() {
            return "GetBuildingUnitFloor";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return " 1、作用： 獲取座、樓層、單位";
        }
    }

    // 设置基础参数
    private static void setBaseArguments(JsonObject jsonObj) {
        // Adds five shared properties: master secret, estate id, device info, ClientType fixed at
        // 2, and language id. Each value comes through LocationSelectionModule.getInstance() at
        // call time.
        jsonObj.addProperty("MasterSecret", getMasterSecret());
        jsonObj.addProperty("AppEstateId", getAppEstateId());
        jsonObj.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObj.addProperty("ClientType", Integer.valueOf(2));
        jsonObj.addProperty("Language", getLanguageId());
    }

    // 获取计算后的语言ID
    private static Integer getLanguageId() {
        // Uses the module's current language mode, unlike the upload and delete factories, which
        // use the locale the caller passes in.
        return getLanguageId(LocationSelectionModule.getInstance().getLanguageMode());
    }

    private static Integer getLanguageId(Locale choosedLanguage){
        // Maps the locale to 3, 2 or 1 through SysRes, and SysRes decides which locale gets which
        // id.
        return SysRes.chooseContentAccordingToLanguageMode(
                choosedLanguage,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1)
        );
    }

    // 获取DeviceInfo
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(LocationSelectionModule.getInstance().getContext());
    }

    // 获取AppEstateID
    private static String getAppEstateId() {
        // Dereferences getEstate() directly, so a module with no estate set throws
        // NullPointerException during serialization.
        return LocationSelectionModule.getInstance().getEstate().getAppEstateId();
    }

    // 获取MasterSecret
    private static String getMasterSecret() {
        // getBgServerOption() is also dereferenced directly, so it must be set before any request
        // is serialized.
        return LocationSelectionModule.getInstance().getBgServerOption().getMasterSecret();
    }

    // 检查是否是owner端
    private static boolean isOwnerSide() {
        return LocationSelectionModule.getInstance().isOwnerSide();
    }

    /**
     * Paged variant of the building request. Each page sends the building id from
     * GetBuildingMultiListArg under AppMerchantId, while the paging fields are kept by
     * MutiPageRequester.
     */
    public static class GetMultiBuildingList extends MutiPageRequester {

        private GetBuildingMultiListArg mArg;

        public static MutiPageRequester getInstance(GetBuildingMultiListArg arg, Locale languageMode) {
            // Starts at page 1 and passes a fixed string constant into the deviceInfo position of
            // the constructor.
            return new GetMultiBuildingList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiBuildingList(String deviceInfo, int pageIndex, GetBuildingMultiListArg arg) {
            super(pageIndex, deviceInfo);
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[] {
                    new RequestArg("AppMerchantId", mArg.getBuildingId())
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

    public static class ModifyBuildingArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private BuildingBean mBuildingBean;

        public ModifyBuildingArg(UserInterface user, BuildingBean bean) {}

        public BuildingBean getBuildingBean() { return mBuildingBean; }

    }

    /**
     * Posts one building addition or modification. Each factory turns its argument into JSON text
     * and captures the user id, token and language id in fields, which getHttpRequestArgs returns
     * as five arguments with ClientType fixed at 2.
     */
    public static class UploadBuilding implements HttpRequestable {

        private String userId;
        private String UserToken;
        private String JsonData;
        private int Language;

        public static HttpRequestable newAdditionInstance(
                Locale languageMode,
                UploadBuildingArg arg
        ) {

            // The language id is computed once from the caller's locale and stored, so a later
            // change to the module's language does not alter this request.
            int languageId = getLanguageId(languageMode);

            JsonSerializer<UploadBuildingArg> jsonSerializer = new JsonSerializer<UploadBuildingArg>() {
                @Override
                public JsonElement serialize(UploadBuildingArg src,
                                             Type typeOfSrc,
                                             JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            // Registering this serializer replaces Gson's reflective field output for
            // UploadBuildingArg, so only what serialize returns reaches the JSON text.
            String jsonArg = new GsonBuilder().
                    registerTypeAdapter(UploadBuildingArg.class, jsonSerializer).
                    serializeNulls().
                    create().toJson(arg);

            // User id and token come from the user that UploadBuildingArg loaded from MMKVHelper
            // when the argument was constructed.
            return new UploadBuilding(
                    arg.getUser().getUserId(),
                    arg.getUser().getUserToken(),
                    languageId,
                    jsonArg
            );
        }

        public static HttpRequestable newModificationInstance(
                UserInterface user,
                Locale languageMode,
                ModifyBuildingArg arg
        ) {
            // Here the identity comes from the explicit user parameter, not from the argument
            // object.
            int languageId = getLanguageId(languageMode);

            JsonSerializer<ModifyBuildingArg> jsonSerializer = new JsonSerializer<ModifyBuildingArg>() {
                @Override
                public JsonElement serialize(ModifyBuildingArg src,
                                             Type typeOfSrc,
                                             JsonSerializationContext context) {
                    return new JsonObject();
                }
            };
            String jsonArg = new GsonBuilder().
                    registerTypeAdapter(ModifyBuildingArg.class, jsonSerializer).
                    serializeNulls().
                    create().toJson(arg);

            // The argument order must match the constructor: user id, token, language id, then
            // JSON.
            return new UploadBuilding(
                    user.getUserId(),
                    user.getUserToken(),
                    languageId,
                    jsonArg
            );
        }

        public UploadBuilding(String userId, String userToken, int languageId, String jsonArg) {
            this.JsonData = jsonArg;
            this.userId = userId;
            this.UserToken = userToken;
            this.Language = languageId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The JSON text is sent under the key "mArg", and the user id under the lowercase key
            // "userId".
            return new RequestArg[] {
                    new RequestArg("mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "UploadBuilding";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Both constructors load the current user from MMKVHelper at construction time. The String
     * constructor leaves the building bean null.
     */
    public static class UploadBuildingArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private BuildingBean mBuildingBean;
        private UserInterface mUser;

        public UploadBuildingArg(String useless) {
            mUser = MMKVHelper.getUserBean(UserBean.class);
        }

        public UploadBuildingArg(BuildingBean bean) {
            mBuildingBean = bean;
            mUser = MMKVHelper.getUserBean(UserBean.class);
        }

        public BuildingBean getBuildingBean() { return mBuildingBean; }
        public UserInterface getUser() { return mUser; }
    }

    /**
     * Deletes a building. It captures the language id and the stored user's id and token when
     * constructed, and serializes its argument each time the arguments are requested.
     */
    public static class DeleteBuilding implements HttpRequestable {

        private DeleteBuildingArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, DeleteBuildingArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteBuilding(languageId, arg);
        }

        public DeleteBuilding(int languageId, DeleteBuildingArg arg) {
            mArg = arg;
            Language = languageId;
            // A user must be obtainable from MMKVHelper here, since its id and token are read at
            // once. A null result would throw NullPointerException on the next line.
            UserInterface user = MMKVHelper.getUserBean(UserBean.class);
            userId = user.getUserId();
            UserToken = user.getUserToken();
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // No custom adapter is registered, so Gson maps the argument's fields reflectively,
            // keeping nulls. The result is sent under the lowercase key "jsonData".
            String jsonArg = new GsonBuilder().
                    serializeNulls().
                    create().toJson(mArg);

            return new RequestArg[] {
                    new RequestArg("jsonData", jsonArg),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)
            };
        }

        @Override
        public String getMethodName() {
            return "DeleteBuilding";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteBuildingArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteBuildingArg(String useless) {}

    }

    /**
     * Immutable holder for the building id that GetMultiBuildingList sends.
     */
    public static class GetBuildingMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mBuildingId;

        public GetBuildingMultiListArg(String buildingId) {
            mBuildingId = buildingId;
        }

        public String getBuildingId() { return mBuildingId; }

    }

    /**
     * getIdStr and getBuildingId return the same id. getIdStr is the accessor required by the
     * BaseBuzObjDataManager interface.
     */
    public static class GetBuildingDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mBuildingId;

        public GetBuildingDetailArg(String buildingId) {
            mBuildingId = buildingId;
        }

        public String getBuildingId() {
            return mBuildingId;
        }

        @Override
        public String getIdStr() {
            return mBuildingId;
        }
    }

    // 在编辑页面拉取数据
    public static class GetBuildingDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsSaveLocalInDisk;       // 是否保存到硬盘
        private boolean mIsLocalAdditionBuzObj;   // 是否是本地新增的业务对象

        /**
         * Only the local-addition flag comes from the caller. The disk flag is decided inside
         * isSaveLocalInDisk.
         */
        public GetBuildingDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Sets the field to false before returning it, so the result is false on every call
         * whatever the field held before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            // 不保存到硬盘
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }
}
