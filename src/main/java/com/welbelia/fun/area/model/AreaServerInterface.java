/*
 * Builds the area requests that are sent to the server. Each nested request class turns its
 * argument object into one "JsonData" request argument: it registers a Gson serializer for that
 * argument type, then reports a server method name, a description and a type tag. Every serializer
 * writes Version "1.0.0" first. Most then call setBaseArguments, which reads the secret, estate
 * id, device info and language from the AreaModule singleton when serialization runs, not when the
 * request is built. getHttpRequestArgs picks a serializer with isOwnerSide() on each call,
 * although in every class here both branches build the same JSON. AreaModule must hold its server
 * option, estate and context before any request is serialized.
 */
package com.welbelia.fun.area.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.area.AreaModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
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

public class AreaServerInterface {


    /**
     * Maps a Locale to the numeric id sent as "Language".
     * SysRes.chooseContentAccordingToLanguageMode picks one of the three candidates 3, 2 or 1
     * according to the mode passed in.
     */
    private static Integer getLanguageId(Locale languageMode){
        return SysRes.chooseContentAccordingToLanguageMode(
                languageMode,
                3,
                2,
                1
        );
    }

    /**
     * Read from the module on every call, so the serializer choice follows the module's state at
     * the moment getHttpRequestArgs runs.
     */
    private static boolean isOwnerSide(){
        return AreaModule.getInstance().isOwnerSide();
    }

    /**
     * Not cached: the secret is looked up through the module's background server option each time
     * a payload is serialized.
     */
    private static String getMasterSecret(){
        return AreaModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode, so the Locale passed to the newInstance factories
     * does not affect the "Language" field in the payload.
     */
    private static Integer getLanguageId(){
        return getLanguageId(AreaModule.getInstance().getLanguageMode());
    }

    /**
     * Builds the device description from the module's Android Context each time it is called.
     */
    private static String getDeviceInfoStr(){
        return SysRes.getDeviceInfo(AreaModule.getInstance().getContext());
    }

    /**
     * The estate id comes from the module's current estate, so the request targets whatever estate
     * is selected when the payload is serialized.
     */
    private static String getAppEstateId(){
        return AreaModule.getInstance().getEstate().getAppEstateId();
    }

    /**  拼接每个接口公用的参数  */
    private static void setBaseArguments(JsonObject jsonObject){
        // Adds five fields in a fixed order after whatever the caller already put in. Gson's
        // JsonObject keeps insertion order, so every payload that uses this starts with Version,
        // then MasterSecret, AppEstateId, DeviceInfo, ClientType and Language.
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Request for the DeleteArea server method. The payload holds Version, the common base fields
     * and the AreaId to delete.
     */
    public static class DeleteArea implements HttpRequestableV2 {
        private DeleteAreaArg mArg;
        private String UserToken;
        private String userId;
        /**
         * Set from the constructor only. The payload's "Language" is filled by setBaseArguments
         * from the module, not from this field.
         */
        private int Language;

        public DeleteArea(int languageId, DeleteAreaArg DeleteAreaArg) {
            mArg = DeleteAreaArg;
            Language = languageId;
        }

        /**
         * Converts the Locale into a language id before construction; the two-argument constructor
         * is what callers use when they already have the numeric id.
         */
        public static HttpRequestable newInstance(Locale languageMode,DeleteAreaArg areaArg) {
            Integer languageId = getLanguageId(languageMode);
            return new DeleteArea(languageId, areaArg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Both anonymous serializers write Version, the base fields and AreaId. They ignore
            // typeOfSrc and context because the whole object is built by hand.
            JsonSerializer<DeleteAreaArg> jsonDeserializer =  isOwnerSide() ?
                /** 业主端 */
                new JsonSerializer<DeleteAreaArg>() {
                    @Override
                    public JsonElement serialize(DeleteAreaArg src,
                                                 Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        // AreaId is a private field of the sibling nested class; it is readable
                        // here because both classes are nested in AreaServerInterface. A null id
                        // is added as JsonNull.
                        jsonObject.addProperty("AreaId", src.AreaId);
                        return jsonObject;
                    }
                } :

                /** 物业端 */
                new JsonSerializer<DeleteAreaArg>() {
                    @Override
                    public JsonElement serialize(DeleteAreaArg src,
                                                 Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("AreaId", src.AreaId);
                        return jsonObject;
                    }
                };

            Gson gson = new GsonBuilder().registerTypeAdapter(DeleteAreaArg.class, jsonDeserializer).
                    serializeNulls().disableHtmlEscaping().create();

            // Gson chooses the adapter by the runtime class of mArg. A null mArg is written as
            // "null" without the custom serializer running.
            String jsonData = gson.toJson(mArg);

            // The server method takes one parameter, named "JsonData", that holds the whole
            // serialized object.
            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getMethodName() {
            return "DeleteArea";
        }

        @Override
        public String getMethodDescription() {
            return "Area" +    "删除";
        }

        @Override
        public String getTypeTag() {
            // Returns no type tag. Only GetMultiAreaList below returns a description of the
            // response fields here.
            return null;
        }
    }

    /**
     * Carries only the id. The DeleteArea serializer reads the field directly, so there is no
     * getter.
     */
    public static class DeleteAreaArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        private String AreaId;

        public DeleteAreaArg(String areaId){
            AreaId = areaId;
        }

    }

    /**
     * Request for the EditArea server method. Besides the base fields it sends the token and id of
     * the user set on the argument, and the AreaId to edit.
     */
    public static class EditArea implements HttpRequestableV2 {
        private EditAreaArg mArg;

        public EditArea(EditAreaArg editAreaArg) {
            mArg = editAreaArg;
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Both branches call src.mUser, so setUser must be called on the EditAreaArg before
            // getHttpRequestArgs; otherwise the serializer throws NullPointerException.
            JsonSerializer<EditAreaArg> jsonSerializer =  isOwnerSide() ?
                /** 业主端 */
                new JsonSerializer<EditAreaArg>() {
                    @Override
                    public JsonElement serialize(EditAreaArg src,
                                                 Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        // Output order is Version, the five base fields, UserToken, UserId, then
                        // AreaId.
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("AreaId", src.AreaId);
                        return jsonObject;
                    }
                } :

                /** 物业端 */
                new JsonSerializer<EditAreaArg>() {
                    @Override
                    public JsonElement serialize(EditAreaArg src,
                                                 Type typeOfSrc,
                                                 JsonSerializationContext context) {

                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        jsonObject.addProperty("AreaId", src.AreaId);
                        return jsonObject;
                    }
                };

            // Same Gson setup as DeleteArea: with serializeNulls, a null token, user id or area id
            // is sent as an explicit JSON null.
            Gson gson = new GsonBuilder().registerTypeAdapter(EditAreaArg.class,jsonSerializer).serializeNulls()
                    .disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);

            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "EditArea";
        }

        @Override
        public String getMethodDescription() {
            return "Area" +	 "編輯或更改";
        }
    }

    /**
     * The area id is fixed at construction. The user stays null until setUser is called and must
     * be set before serialization.
     */
    public static class EditAreaArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private UserInterface mUser;
        private String AreaId;

        public EditAreaArg(String areaId){
            AreaId = areaId;
        }

        /**
         * Stores the reference as given; the token and id are read from it only when EditArea
         * serializes.
         */
        public void setUser(UserInterface user) {
            this.mUser = user;
        }
    }

    /**
     * Sends only Version and the base fields; the id and user in UploadAreaArg are not written to
     * the payload.
     */
    public static class UploadArea implements HttpRequestableV2 {

        private final UploadAreaArg mArg;

        public UploadArea(UploadAreaArg uploadAreaTask) {
            mArg = uploadAreaTask;
        }

        /**
         * The Locale argument is not used; the language still comes from the module at
         * serialization time.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadAreaArg addAreaTash){
            return new UploadArea(addAreaTash);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The two branches are identical. Each returns a six-field object with no data from
            // src.
            JsonSerializer<UploadAreaArg> jsonSerializer =  isOwnerSide() ?
                    /** 业主端 */
                    new JsonSerializer<UploadAreaArg>() {
                        @Override
                        public JsonElement serialize(UploadAreaArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Version", "1.0.0");
                            setBaseArguments(jsonObject);
                            return jsonObject;
                        }
                    } :

                    /** 物业端 */
                    new JsonSerializer<UploadAreaArg>() {
                        @Override
                        public JsonElement serialize(UploadAreaArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Version", "1.0.0");
                            setBaseArguments(jsonObject);
                            return jsonObject;
                        }
                    };

            Gson gson = new GsonBuilder().registerTypeAdapter(UploadAreaArg.class,jsonSerializer).serializeNulls()
                    .disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);

            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UploadArea";
        }

        @Override
        public String getMethodDescription() {
            return "Area" +	 "新增或编辑";
        }
    }

    /**
     * Holds the area id and a user for callers through BaseBuzObjDataManager.UploadBuzObjArg; the
     * UploadArea serializer reads neither field.
     */
    public static class UploadAreaArg implements BaseBuzObjDataManager.UploadBuzObjArg {


        private UserInterface mUser;
        private final String mAreaId;

        public UploadAreaArg(String areaId) {
            mAreaId = areaId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Paged request for the GetPrefecturesList method. The page number and last-time string go to
     * MultiPageRequesterV2, and this class supplies only the JSON body.
     */
    public static class GetMultiAreaList extends MultiPageRequesterV2 {

        private GetAreaMultiListArg mArg;

        /**
         * The super call receives the page first and the last-time string second, which is the
         * reverse of this constructor's parameter order.
         */
        public GetMultiAreaList(String lastTime, int currentPage, GetAreaMultiListArg getAreaMultiListArg) {
            super(currentPage, lastTime);
            mArg = getAreaMultiListArg;
        }

        /**
         * Always starts at page 1 with a fixed starting timestamp. The Locale parameter is not
         * used.
         */
        public static MutiPageRequester getInstance(GetAreaMultiListArg getAreaMultiListArg, Locale languageMode) {
            GetMultiAreaList getAreaList = new GetMultiAreaList("2015-08-01T00:00:00", 1, getAreaMultiListArg);
            return getAreaList;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Unlike the other requests, this one does not call setBaseArguments. It writes the
            // common fields one by one and leaves out AppEstateId, then adds the coordinates.
            JsonSerializer<GetAreaMultiListArg> jsonSerializer =  isOwnerSide() ?
                    /** 业主端 */
                    new JsonSerializer<GetAreaMultiListArg>() {
                        @Override
                        public JsonElement serialize(GetAreaMultiListArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Version", "1.0.0");
                            jsonObject.addProperty("MasterSecret", getMasterSecret());
                            jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                            jsonObject.addProperty("ClientType", 2);
                            jsonObject.addProperty("Language", getLanguageId());
                            // The doubles are autoboxed and written as JSON numbers, for example
                            // Longitude 121.5 becomes "Longitude":121.5.
                            jsonObject.addProperty("Longitude",src.Longitude);
                            jsonObject.addProperty("Latitude",src.Latitude);
                            return jsonObject;
                        }
                    } :

                    /** 物业端 */
                    new JsonSerializer<GetAreaMultiListArg>() {
                        @Override
                        public JsonElement serialize(GetAreaMultiListArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Version", "1.0.0");
                            jsonObject.addProperty("MasterSecret", getMasterSecret());
                            jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
                            jsonObject.addProperty("ClientType", 2);
                            jsonObject.addProperty("Language", getLanguageId());
                            jsonObject.addProperty("Longitude",src.Longitude);
                            jsonObject.addProperty("Latitude",src.Latitude);
                            return jsonObject;
                        }
                    };

            // Registered for GetAreaMultiListArg exactly; the area id stored in the argument is
            // not written by either serializer.
            Gson gson = new GsonBuilder().registerTypeAdapter(GetAreaMultiListArg.class, jsonSerializer).
                    serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);


            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getMethodName() {
            return "GetPrefecturesList";
        }

        @Override
        public String getMethodDescription() {
            // The description reproduces the server method's documented signature and its JsonData
            // field list.
            return "一、string GetPrefecturesList(string JsonData)\n" +
                    "\n" +
                    "1、作用： 获取区域\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "Longitude：string 经度，默认N/A\n" +
                    "Latitude：string 纬度，默认N/A\n" +
                    "\n" +
                    "}";
        }

        @Override
        public String getTypeTag() {
            // The type tag holds the documented response layout: the StateCode and StateMsg status
            // fields, followed by PrefecturesId, IsCurrentLocation and Name for each item.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "PrefecturesId：long 唯一ID\n" +
                    "IsCurrentLocation：bool 是否当前地址\n" +
                    "Name：string 区域名称";
        }
    }

    /**
     * Only Longitude and Latitude are serialized; the area id is kept for callers through
     * getAreaId.
     */
    public static class GetAreaMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private String mAreaId;

        private double Longitude;
        private double Latitude;

        public GetAreaMultiListArg(String areaId, double Longitude, double Latitude) {
            mAreaId = areaId;

            this.Longitude = Longitude;
            this.Latitude = Latitude;
        }

        public String getAreaId() {
            return mAreaId;
        }
    }

    /**
     * Single-page list request whose payload is just Version plus the base fields; GetAreaListArg
     * carries no data.
     */
    public static class GetAreaList implements HttpRequestableV2 {
        private GetAreaListArg mArg;

        public GetAreaList(GetAreaListArg getAreaList) {
            mArg = getAreaList;
        }

        /**
         * The Locale argument is not used; the construction is the same as calling the constructor
         * directly.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetAreaListArg getAreaList) {
            return new GetAreaList(getAreaList);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Both branches return the same six fields, so the area list is scoped only by the
            // AppEstateId added in setBaseArguments.
            JsonSerializer<GetAreaListArg> jsonSerializer =  isOwnerSide() ?
                    /** 业主端 */
                    new JsonSerializer<GetAreaListArg>() {
                        @Override
                        public JsonElement serialize(GetAreaListArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Version", "1.0.0");
                            setBaseArguments(jsonObject);
                            return jsonObject;
                        }
                    } :

                    /** 物业端 */
                    new JsonSerializer<GetAreaListArg>() {
                        @Override
                        public JsonElement serialize(GetAreaListArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Version", "1.0.0");
                            setBaseArguments(jsonObject);
                            return jsonObject;
                        }
                    };

            Gson gson = new GsonBuilder().registerTypeAdapter(GetAreaListArg.class, jsonSerializer).
                    serializeNulls().disableHtmlEscaping().create();

            String jsonData = gson.toJson(mArg);

            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetAreaList";
        }

        @Override
        public String getMethodDescription() {
            return "Area" +    "单页加载";
        }
    }

    /**
     * Empty argument type, present only to satisfy BaseBuzObjDataManager.GetBuzObjListArg for the
     * list request.
     */
    public static class GetAreaListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

    }

    /**
     * Detail request sent to the server method named GetEstateList. Its payload is Version plus
     * the base fields; the id in GetAreaDetailArg is not included.
     */
    public static class GetAreaDetail implements HttpRequestableV2 {

        private GetAreaDetailArg mArg;

        public GetAreaDetail(GetAreaDetailArg getAreaListArg) {
            mArg = getAreaListArg;
        }

        /**
         * The Locale parameter is not used; the language is read from the module when the payload
         * is built.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetAreaDetailArg getAreaDetailArg) {
            return new GetAreaDetail(getAreaDetailArg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<GetAreaDetailArg> jsonSerializer =  isOwnerSide() ?
                    /** 业主端 */
                    new JsonSerializer<GetAreaDetailArg>() {
                        @Override
                        public JsonElement serialize(GetAreaDetailArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Version", "1.0.0");
                            setBaseArguments(jsonObject);
                            return jsonObject;
                        }
                    } :

                    /** 物业端 */
                    new JsonSerializer<GetAreaDetailArg>() {
                        @Override
                        public JsonElement serialize(GetAreaDetailArg src,
                                                     Type typeOfSrc,
                                                     JsonSerializationContext context) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("Version", "1.0.0");
                            setBaseArguments(jsonObject);
                            return jsonObject;
                        }
                    };

            Gson gson = new GsonBuilder().registerTypeAdapter(GetAreaDetailArg.class, jsonSerializer).
                    serializeNulls().disableHtmlEscaping().create();
            String jsonData = gson.toJson(mArg);

            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData),
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "Area" + "单个详情";
        }
    }

    /**
     * Holds the id of the area whose detail is wanted, exposed through both getAreaId and
     * getIdStr.
     */
    public static class GetAreaDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mAreaId;

        public GetAreaDetailArg(String areaId) {
            mAreaId = areaId;
        }

        public String getAreaId() {
            return mAreaId;
        }

        /**
         * Returns the same id as getAreaId, in the form BaseBuzObjDataManager asks for through
         * GetBuzObjDetailArg.
         */
        @Override
        public String getIdStr() {
            return mAreaId;
        }
    }


    /**
     * Flags for loading an area detail for editing. Only the local-addition flag can be set from
     * outside.
     */
    public static class GetAreaDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        /**
         * Sets only the local-addition flag; the disk-save flag starts false and is not a
         * constructor input.
         */
        public GetAreaDetail4EditingArg(boolean isLoacalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLoacalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Resets the field to false before returning it, so the result is false on every call
         * whatever the field held before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

}
