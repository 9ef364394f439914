/*
 * Defines request objects for an estate service, each giving a remote method name, a null type tag
 * and an array of named arguments. The ...Arg classes carry caller inputs through the
 * BaseBuzObjDataManager argument interfaces, and static factory methods turn those into requests.
 * A language id comes from the Locale through getLanguageId. User id and token are read from the
 * MMKV-stored user bean when a request or argument is built. GetEstateList pulls the master secret
 * and device info from the ReportRepairModule singleton while building its arguments, so that
 * module must be set up first.
 */
package com.welbelia.fun.estate.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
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
 * 服务端通信接口
 */
public class EstateServerInterface {

    /**
     * Read from the module's server options on every call rather than cached, so each serialized
     * list request carries the current value.
     */
    private static String getMasterSecret() {
        String masterSecret = ReportRepairModule.getInstance().getBgServerOption().getMasterSecret();
        return masterSecret;
    }

    /**
     * Device details come from the module's Context, so the module needs a context before a list
     * request is serialized.
     */
    private static String getDeviceInfoStr() {
        String deviceInfoStr = SysRes.getDeviceInfo(ReportRepairModule.getInstance().getContext());
        return deviceInfoStr;
    }

    /**
     * The result feeds the Language argument of GetEstateList, DeleteEstate and UploadEstate.
     */
    private static Integer getLanguageId(Locale locale) {
        // The result is an Integer because all three candidates are int literals; SysRes picks
        // one according to the locale.
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }


    /**
     * 获取詳情页
     */
    public static class GetEstateDetail implements HttpRequestable {

        private GetEstateDetailArg mArg;

        /**
         * 构造函数
         */
        public GetEstateDetail(GetEstateDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            // Uses the same remote method name as GetEstateList and GetMultiEstateList; only the
            // argument set differs.
            return "GetEstateList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends a single AppMerchantId argument from the estate id, so mArg must be non-null
            // here or this throws NullPointerException.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getEstateId())
            };
        }

        /**
         * new实例
         */
        public static HttpRequestable newInstance(Locale languageMode, GetEstateDetailArg arg) {
            return new GetEstateDetail(arg);
        }

    }

    /**
     * 获取列表参数
     */
    public static class GetEstateListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * Public so the serializer in GetEstateList can read it; the JSON sends it under the key
         * PrefecturesId.
         */
        public String AppMerchantId;

        /**
         * 构造函数
         */
        public GetEstateListArg(String appMerchantId) {
            AppMerchantId = appMerchantId;
        }
    }

    /**
     * 获取列表
     */
    public static class GetEstateList implements HttpRequestable {
        private final Integer mLanguageId;
        private GetEstateListArg mArg;

        /**
         * new实例
         */
        public static HttpRequestable newInstance(Locale languageMode, GetEstateListArg arg) {
            // The language is resolved once, here, so a later locale change does not alter a
            // request that already exists.
            return new GetEstateList(arg, getLanguageId(languageMode));
        }


        public GetEstateList(GetEstateListArg arg, Integer languageId) {
            mLanguageId = languageId;
            mArg = arg;
        }


        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This serializer replaces Gson's field reflection, so the JSON holds exactly these
            // six keys. Example: AppMerchantId "A1" gives MasterSecret, Version "1.0.0",
            // DeviceInfo, ClientType 2, Language with the chosen id, and PrefecturesId "A1".
            JsonSerializer<GetEstateListArg> jsonSerializer =
                    new JsonSerializer<GetEstateListArg>() {
                        @Override
                        public JsonElement serialize(GetEstateListArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {
                            JsonObject jsonObject = new JsonObject();

                            jsonObject.addProperty("MasterSecret", getMasterSecret());
                            jsonObject.addProperty("Version", "1.0.0");
                            jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                            jsonObject.addProperty("ClientType", 2);
                            jsonObject.addProperty("Language", mLanguageId);
                            jsonObject.addProperty("PrefecturesId", src.AppMerchantId);
                            return jsonObject;
                        }
                    };
            // With serializeNulls, a null value such as a null AppMerchantId is written as a JSON
            // null instead of the key being dropped, so the server always receives all six keys.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetEstateListArg.class, jsonSerializer)
                    .serializeNulls().create().toJson(mArg);
            // The whole object goes to the server as one string argument named JsonData, not as
            // separate fields.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }
    }


    /**
     * 物业获取连续获取列表的参数
     */
    public static class GetEstateMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        /**
         * Final and set only by the constructor; it is the value sent as AppMerchantId by
         * GetMultiEstateList.
         */
        private final String mEstateId;

        public GetEstateMultiListArg(String estateId) {
            mEstateId = estateId;
        }

        public String getEstateId() {
            return mEstateId;
        }
    }

    /**
     * 分页获取物业列表
     */
    public static class GetMultiEstateList extends MutiPageRequester {
        private GetEstateMultiListArg mArg;

        /**
         * new实例
         */
        public static MutiPageRequester getInstance(GetEstateMultiListArg arg,
                                                    Locale languageMode) {
            // Every paged list starts from the same fixed lastTime string with a page size of 1.
            return new GetMultiEstateList("2015-08-01T00:00:00", 1, arg);
        }

        /**
         * 构造函数
         */
        public GetMultiEstateList(String lastTime, int pageSize,
                                  GetEstateMultiListArg arg) {
            // The base constructor takes page size first and lastTime second, the reverse of this
            // constructor's parameter order.
            super(pageSize, lastTime);

            mArg = arg;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        public RequestArg[] getHttpRequestArgs() {
            // Paging state stays in MutiPageRequester; only the estate id is added here as
            // AppMerchantId.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getEstateId())
            };
        }

    }

    /**
     * 其他参数
     */
    public static class DeleteEstateArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteEstateArg(String estateId) {
        }
    }

    /**
     * 删除物业
     */
    public static class DeleteEstate implements HttpRequestable {

        /**
         * Snapshot of the user and language taken at construction; a later login or logout does
         * not change this request.
         */
        private int Language;
        private String userId;
        private String UserToken;
        private DeleteEstateArg mArg;

        /**
         * 构造函数
         */
        public DeleteEstate(int languageId, DeleteEstateArg entity) {
            mArg = entity;
            Language = languageId;
            // A stored user bean is required: if getUserBean returns null, the next line throws
            // NullPointerException.
            UserInterface user = MMKVHelper.getUserBean(UserBean.class);
            userId = user.getUserId();
            UserToken = user.getUserToken();
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DeleteEstate";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The argument is serialized by plain Gson reflection, and the keys below are sent
            // exactly as spelled, including the lowercase jsonData.
            String JsonData = new GsonBuilder().serializeNulls().create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg(
                    "jsonData", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)};
        }

        /**
         * new实例
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteEstateArg arg) {
            int languageId = getLanguageId(languageMode);
            return new DeleteEstate(languageId, arg);
        }

    }

    /**
     * 其他参数
     */
    public static class GetEstateDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mEstateId;
        public GetEstateDetailArg(String estateId) {
            mEstateId = estateId;
        }
        public String getEstateId(){
            return mEstateId;
        }

        @Override
        public String getIdStr() {
            return mEstateId;
        }
    }

    /**
     * 其他参数
     */
    public static class GetEstateDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        /**
         * Only the local-addition flag comes from the caller; the disk flag is set inside
         * isSaveLocalInDisk.
         */
        public GetEstateDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Resets the field on every call, so this method returns false whatever the field held
            // before.
            mIsSaveLocalInDisk=false;
            return mIsSaveLocalInDisk;
        }
    }



    /**
     * 其他参数
     */
    public static class UploadEstateArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private EstateBean mEstateBean;

        /**
         * Loads the user from MMKV at construction, and UploadEstate.newAdditionInstance reads its
         * id and token from here.
         */
        public UploadEstateArg(EstateBean entity){
            mEstateBean = entity;
            mUser = MMKVHelper.getUserBean(UserBean.class);
        }
        /**
         * This overload loads only the user, which leaves mEstateBean null.
         */
        public UploadEstateArg(String estateId){
            mUser = MMKVHelper.getUserBean(UserBean.class);
        }

        public UserInterface getUser() {
            return mUser;
        }
        public EstateBean getEstateBean(){
           return mEstateBean;

        }
    }

    /**
     * 其他参数
     */
    public static class ModifyEstateArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private EstateBean mEstateBean;

        public ModifyEstateArg(UserInterface user, EstateBean entity){

        }
        public EstateBean getEstateBean(){
           return mEstateBean;
        }

    }

    /**
     * 上传物业
     */
    public static class UploadEstate implements HttpRequestable {

        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * The registered serializer returns an empty JsonObject for any argument, so jsonData is
         * "{}". The request then carries the id and token of the user stored in arg, plus the
         * language chosen from languageMode.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode,
                                                          UploadEstateArg arg) {

            int languageId = getLanguageId(languageMode);


            JsonSerializer<UploadEstateArg> jsonSerializer =
                    new JsonSerializer<UploadEstateArg>() {
                        @Override
                        public JsonElement serialize(UploadEstateArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {
                            JsonObject jsonObject = new JsonObject();
                            return jsonObject;
                        }
                    };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(UploadEstateArg.class, jsonSerializer)
                    .serializeNulls().create().toJson(arg);
            return new UploadEstate(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, jsonData);

        }

        /**
         * Unlike the addition path, the user is passed in by the caller instead of read from MMKV;
         * the estate payload is likewise serialized to an empty object.
         */
        public static HttpRequestable newModificationInstance(UserInterface user,
                                                              Locale displayedLanguage, ModifyEstateArg arg) {


            int languageId = getLanguageId(displayedLanguage);

            JsonSerializer<ModifyEstateArg> jsonSerializer =
                    new JsonSerializer<ModifyEstateArg>() {
                        @Override
                        public JsonElement serialize(ModifyEstateArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {
                            JsonObject jsonObject = new JsonObject();
                            return jsonObject;
                        }
                    };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(ModifyEstateArg.class, jsonSerializer)
                    .serializeNulls().create().toJson(arg);
            return new UploadEstate(user.getUserId(), user.getUserToken(), languageId, jsonData);
        }
        /**
         * Both factories end here; every value is stored as given, and getHttpRequestArgs sends
         * them without further processing.
         */
        public UploadEstate(String userId, String token, int languageId, String jsonData) {
            JsonData = jsonData;
            this.userId = userId;
            UserToken = token;
            Language = languageId;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UploadEstate";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON payload goes under the key mArg, next to user id, token, ClientType 2 and
            // the language id.
            return new RequestArg[]{new RequestArg(
                    "mArg", JsonData),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", 2),
                    new RequestArg("Language", Language)};
        }
    }


}
