/*
 * Describes each search-type server call as an HttpRequestable: an argument holder carries the
 * inputs, and a request class turns them into named RequestArg pairs plus the server method name.
 * JSON payloads are built with Gson, mostly through a JsonSerializer registered for the argument
 * class so that field names and nesting are chosen by hand. Shared private helpers read the master
 * secret, estate id, device info and app-wide language from UnitInfoModule and
 * BaseAppConfiguration, then stamp them onto list requests. The user is either passed in by the
 * caller or loaded from the UserBean stored through MMKVHelper.
 */
package com.welbelia.basic.fun.unitInfo.searchType.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.fun.unitInfo.UnitInfoModule;
import com.welbelia.basic.fun.unitInfo.searchType.model.bean.SearchTypeBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class SearchTypeServerInterface {
    /**
     * Maps a locale to one of three integer language ids by letting SysRes pick among the
     * candidates for that locale.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }
    private static boolean isOwnerSide(){
        return UnitInfoModule.getInstance().isOwnerSide();
    }
    private static String getMasterSecret() {
        return UnitInfoModule.getInstance().getBgServerOption().getMasterSecret();
    }
    /**
     * Uses the app-wide locale from BaseAppConfiguration, not the one given to a factory method.
     * As a result, the Language field written by setBaseArguments can differ from the locale a
     * caller passed in.
     */
    private static Integer getLanguageId() {
        return getLanguageId(BaseAppConfiguration.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(UnitInfoModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return UnitInfoModule.getInstance().getEstate().getAppEstateId();
    }
    /**
     * Called from inside serializers, so all five values are read when getHttpRequestArgs runs,
     * not when the request object is made. UnitInfoModule must by then hold a server option and an
     * estate.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", Integer.valueOf(2));
        jsonObject.addProperty("Language", getLanguageId());
    }


    /**
     * Plain holder read directly by SubmitSearchType's serializer. The user must be non-null
     * because its token is read during serialization.
     */
    public static class SubmitSearchTypeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private String NFCTag;
        private String LocationImage;
        private String SearchTypeId;
        private UserInterface mUser;

        public SubmitSearchTypeArg(UserInterface user,String SearchTypeId,String NFCTag, String LocationImage) {
            mUser = user;
            this.SearchTypeId = SearchTypeId;
            this.NFCTag = NFCTag;
            this.LocationImage = LocationImage;

        }
    }

    /**
     * Builds its JSON lazily, on each getHttpRequestArgs call, from the argument it keeps.
     */
    public static class SubmitSearchType implements HttpRequestable {
        private SubmitSearchTypeArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, SubmitSearchTypeArg arg) {
            int languageId = SearchTypeServerInterface.getLanguageId(languageMode);
            return new SubmitSearchType(languageId, arg);
        }

        public SubmitSearchType(int lanaguage, SubmitSearchTypeArg arg) {
            mArg = arg;
            Language = lanaguage;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer reads the captured mArg, which is the same object passed to toJson.
            // For a search type id of "5" the payload is
            // {"UserToken":…,"SubmitSearchType":[{"DoType":"5","NFCTag":…,"LocationImage":…}]}, so
            // the id travels as the single array entry's DoType string.
            JsonSerializer<SubmitSearchTypeArg> SubmitSearchTypeJsonSerializer = new JsonSerializer<SubmitSearchTypeArg>() {
                @Override
                public JsonElement serialize(SubmitSearchTypeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    String UserToken = mArg.mUser.getUserToken();
                    jsonObject.addProperty("UserToken", UserToken);
                    JsonArray jsonArray = new JsonArray();
                    JsonObject jsonObject2 = new JsonObject();
                    jsonObject2.addProperty("DoType", mArg.SearchTypeId);
                    jsonObject2.addProperty("NFCTag", mArg.NFCTag);
                    jsonObject2.addProperty("LocationImage", mArg.LocationImage);
                    jsonArray.add(jsonObject2);
                    jsonObject.add("SubmitSearchType", jsonArray);
                    return jsonObject;
                }
            };
            // serializeNulls keeps a missing tag or image as JSON null instead of dropping the
            // key. disableHtmlEscaping stops Gson from escaping characters such as = or <, which
            // would otherwise alter a base64 image string ending in =.
            String jsonData = new GsonBuilder().registerTypeAdapter(SubmitSearchTypeArg.class, SubmitSearchTypeJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The whole payload goes in one argument named JsonData; the user token travels inside
            // it rather than as a separate argument.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "SubmitSearchType";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteSearchTypeArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteSearchTypeArg(String SearchTypeId) {
        }
    }

    public static class DeleteSearchType implements HttpRequestable {
        private DeleteSearchTypeArg mArg;
        private String userId;
        private String UserToken;
        private int Language;

        public static HttpRequestable newInstance(Locale languageMode, DeleteSearchTypeArg arg) {
            int languageId = SearchTypeServerInterface.getLanguageId(languageMode);
            return new DeleteSearchType(languageId, arg);
        }

        /**
         * The stored UserBean is read once, at construction, so a later change of the stored user
         * does not reach an existing request. A UserBean must already be stored in MMKV by then.
         */
        public DeleteSearchType(int lanaguage, DeleteSearchTypeArg arg) {
            mArg = arg;
            Language = lanaguage;
            UserInterface user = MMKVHelper.getUserBean(UserBean.class);
            userId = user.getUserId();
            UserToken = user.getUserToken();
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Gson serializes the argument by reflection over its fields, keeping nulls.
            String jsonData = new GsonBuilder().serializeNulls().create().toJson(mArg);
            // Unlike the JsonData-style calls, user id, token, client type and language go as
            // separate arguments beside a lowercase jsonData argument. The key names here must
            // match what the server method reads.
            return new RequestArg[]{new RequestArg("jsonData", jsonData), new RequestArg("userId", userId), new RequestArg("UserToken", UserToken), new RequestArg("ClientType", 2), new RequestArg("Language", Language)};
        }

        @Override
        public String getMethodName() {
            return "DeleteSearchType";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class ModifySearchTypeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private SearchTypeBean mSearchTypeBean;

        public ModifySearchTypeArg(UserInterface user, SearchTypeBean estateBean) {
        }

        public SearchTypeBean getSearchTypeBean() {
            return mSearchTypeBean;
        }
    }

    /**
     * Both constructors load the stored UserBean from MMKV when built; the string constructor
     * leaves the bean null.
     */
    public static class UploadSearchTypeArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private SearchTypeBean mSearchTypeBean;
        private UserInterface mUser;

        public UploadSearchTypeArg(String base64) {
            mUser = MMKVHelper.getUserBean(UserBean.class);
        }

        public UploadSearchTypeArg(SearchTypeBean estateBean) {
            mSearchTypeBean = estateBean;
            mUser = MMKVHelper.getUserBean(UserBean.class);
        }

        public UserInterface getUser() {
            return mUser;
        }

        public SearchTypeBean getSearchTypeBean() {
            return mSearchTypeBean;
        }
    }

    public static class UploadSearchType implements HttpRequestable {
        private String JsonData;
        private String userId;
        private String UserToken;
        private int Language;

        /**
         * Serializes eagerly: the JSON is built once here and stored as JsonData, so later changes
         * to the argument are not sent. User id and token come from the UserBean the argument
         * loaded.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadSearchTypeArg arg) {
            int languageId = SearchTypeServerInterface.getLanguageId(languageMode);
            JsonSerializer<UploadSearchTypeArg> uploadSearchTypeJsonSerializer = new JsonSerializer<UploadSearchTypeArg>() {

                @Override
                public JsonElement serialize(UploadSearchTypeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    return jsonObject;
                }
            };

            String jsonData = new GsonBuilder().registerTypeAdapter(UploadSearchTypeArg.class, uploadSearchTypeJsonSerializer).serializeNulls().create().toJson(arg);
            return new UploadSearchType(arg.getUser().getUserId(), arg.getUser().getUserToken(), languageId, jsonData);
        }

        /**
         * User id and token are taken from the user parameter, not from the argument.
         */
        public static HttpRequestable newModificationInstance(UserInterface user, Locale languageMode, ModifySearchTypeArg arg) {
            int languageId = SearchTypeServerInterface.getLanguageId(languageMode);
            JsonSerializer<ModifySearchTypeArg> modifySearchTypeBeanJsonSerializer = new JsonSerializer<ModifySearchTypeArg>() {

                @Override
                public JsonElement serialize(ModifySearchTypeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    return jsonObject;
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(ModifySearchTypeArg.class, modifySearchTypeBeanJsonSerializer).serializeNulls().create().toJson(arg);
            return new UploadSearchType(user.getUserId(), user.getUserToken(), languageId, jsonData);
        }

        public UploadSearchType(String userId, String userToken, int lanaguage, String jsonData) {
            JsonData = jsonData;
            this.userId = userId;
            UserToken = userToken;
            Language = lanaguage;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The prebuilt JSON is sent under the key mArg, with user id, token, client type and
            // language as separate arguments.
            return new RequestArg[]{new RequestArg("mArg", JsonData), new RequestArg("userId", userId), new RequestArg("UserToken", UserToken), new RequestArg("ClientType", 2), new RequestArg("Language", Language)};
        }

        @Override
        public String getMethodName() {
            return "UploadSearchType";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    public static class GetSearchTypeDetail implements HttpRequestable{
        private GetSearchTypeDetailArg mArg;

        /**
         * The locale is ignored; only the search type id is sent, under the key AppMerchantId.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetSearchTypeDetailArg arg) {

            return new GetSearchTypeDetail(arg);
        }

        public GetSearchTypeDetail(GetSearchTypeDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getSearchTypeId()),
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
    public static class GetSearchTypeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{

        private  final String mSearchTypeId;
        public GetSearchTypeDetailArg(String searchTypeId) {
            mSearchTypeId = searchTypeId;
        }

        public String getSearchTypeId(){
            return mSearchTypeId;
        }
        /**
         * Returns the same id as getSearchTypeId, giving the base class this argument's id string.
         */
        @Override
        public String getIdStr() {
            return mSearchTypeId;
        }
    }

    /**
     * Tells the base edit flow whether the bean is a new local addition. isSaveLocalInDisk always
     * returns false, regardless of the constructor input.
     */
    public static class GetSearchTypeDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetSearchTypeDetail4EditingArg(boolean isAdditionMode){
            mIsLocalAdditionBuzObj = isAdditionMode;
        }
        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return false;
        }
    }


    public static class GetSearchTypeList implements HttpRequestable {

        private GetSearchTypeListArg mArg;


        public static HttpRequestable newInstance(Locale languageMode, GetSearchTypeListArg arg) {

            return new GetSearchTypeList(arg);
        }

        public GetSearchTypeList(GetSearchTypeListArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is picked by isOwnerSide on each call. Both versions write Version,
            // the five base arguments, UserToken, UserId and DoType, in that order.
            JsonSerializer<GetSearchTypeListArg> staffGetKeyValueListJsonSerializer = null;

            if(isOwnerSide()){
                // For an argument with DoType 3 the payload reads
                // {"Version":"1.0.0","MasterSecret":…,"AppEstateId":…,"DeviceInfo":…,"ClientType":2,"Language":…,"UserToken":…,"UserId":…,"DoType":3}.
                // The nested static class may read the private fields of src because both sit in
                // the same outer class.
                staffGetKeyValueListJsonSerializer = new JsonSerializer<GetSearchTypeListArg>() {
                    @Override
                    public JsonElement serialize(GetSearchTypeListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version","1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("DoType", src.DoType);
                        return jsonObject;
                    }
                };
            }else {
                staffGetKeyValueListJsonSerializer = new JsonSerializer<GetSearchTypeListArg>() {
                    @Override
                    public JsonElement serialize(GetSearchTypeListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version","1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("DoType", src.DoType);
                        return jsonObject;
                    }
                };
            }

            // The payload is wrapped in one JsonData argument. disableHtmlEscaping keeps any = or
            // < in these strings unescaped.
            String jsonData = new GsonBuilder().registerTypeAdapter(GetSearchTypeListArg.class, staffGetKeyValueListJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getMethodName() {
            return "StaffGetKeyValueList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * DoType is a primitive int and so always appears in the payload. mUser must be non-null by
     * serialization time, because its token and id are read then.
     */
    public static class GetSearchTypeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private UserInterface mUser;
        private int DoType;

        public GetSearchTypeListArg(int DoType, UserInterface user) {
            this.DoType =DoType;
            this.mUser = user;
        }
    }

    /**
     * Holds only the id that GetMultiSearchTypeList sends as AppMerchantId.
     */
    public static class GetSearchTypeMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg{

        private  final String mSearchTypeId;

        public GetSearchTypeMultiListArg(String searchTypeId) {
            mSearchTypeId = searchTypeId;
        }

        public String getSearchTypeId(){
            return mSearchTypeId;
        }
    }
    public static class GetMultiSearchTypeList extends MutiPageRequester {

        private GetSearchTypeMultiListArg mArg;

        /**
         * Ignores the locale and always passes a fixed devicePushToken string and a page size of 1
         * to MutiPageRequester.
         */
        public static MutiPageRequester getInstance(GetSearchTypeMultiListArg arg, Locale languageMode) {
            String devicePushToken = "2015-08-01T00:00:00";
            int pageSize = 1;
            return new GetMultiSearchTypeList(devicePushToken, pageSize, arg);
        }

        public GetMultiSearchTypeList(String devicePushToken, int pageSize, GetSearchTypeMultiListArg arg) {
            // The superclass takes page size first and token second, the reverse of this
            // constructor's parameter order.
            super(pageSize, devicePushToken);
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // mArg must be non-null here, so the multi-page cache must have had its argument set
            // before the first page is built. Only the id is sent, under the key AppMerchantId.
            return new RequestArg[]{
                    new RequestArg("AppMerchantId", mArg.getSearchTypeId()),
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

}
