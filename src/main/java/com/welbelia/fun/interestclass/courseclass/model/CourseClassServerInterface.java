/*
 * Builds the request objects that ask the course-class back end to list, page through, fetch,
 * edit, delete and upload course classes. Each operation pairs an argument class, which the data
 * manager's interfaces accept, with an HttpRequestableV2 or MultiPageRequesterV2 that names the
 * remote method and turns its argument into one "JsonData" request parameter. The JSON is built by
 * a Gson serializer made on each call to getHttpRequestArgs. Every serializer writes "Version" and
 * then the shared fields from setBaseArguments. Those fields are read from the CourseClassModule
 * singleton when the request is serialized, not when it is constructed, so the module must be set
 * up before any request is sent.
 */
package com.welbelia.fun.interestclass.courseclass.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.interestclass.courseclass.CourseClassModule;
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

/**
 * Holds only static helpers and static nested classes; the helpers are private but reachable from
 * every nested request class.
 */
public class CourseClassServerInterface {
    /**
     * Maps a locale to one of three Integer language ids;
     * SysRes.chooseContentAccordingToLanguageMode picks which one based on the locale passed in.
     */
    private static Integer getLanguageId(Locale status) {
        return SysRes.chooseContentAccordingToLanguageMode(status,
                Integer.valueOf(3), Integer.valueOf(2), Integer.valueOf(1));
    }

    /**
     * Read on every getHttpRequestArgs call to choose between the two serializer branches.
     */
    private static boolean isOwnerSide() {
        return CourseClassModule.getInstance().isOwnerSide();
    }

    /**
     * Goes through the module's background-server option, so that option must be set or this call
     * throws.
     */
    private static String getMasterSecret() {
        return CourseClassModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode rather than any locale passed to a factory method,
     * so the Language field follows the module at send time.
     */
    private static Integer getLanguageId() {
        return getLanguageId(CourseClassModule.getInstance().getLanguageMode());
    }

    /**
     * Needs the module's Context.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(CourseClassModule.getInstance().getContext());
    }

    /**
     * Needs the module's estate to be set.
     */
    private static String getAppEstateId() {
        return CourseClassModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Appends the five shared fields after whatever is already in the object. Gson's JsonObject
     * keeps insertion order, so a request reads
     * {"Version":"1.0.0","MasterSecret":…,"AppEstateId":…,"DeviceInfo":…,"ClientType":2,"Language":…}.
     * A null string or id is still written, as JSON null, because every Gson below uses
     * serializeNulls.
     */
    private static void setBaseArguments(JsonObject object) {
        object.addProperty("MasterSecret", getMasterSecret());
        object.addProperty("AppEstateId", getAppEstateId());
        object.addProperty("DeviceInfo", getDeviceInfoStr());
        object.addProperty("ClientType", Integer.valueOf(2));
        object.addProperty("Language", getLanguageId());
    }

    /**
     * Carries no data; its serializer writes only the version and base fields.
     */
    public static class GetCourseClassListArg implements BaseBuzObjDataManager.GetBuzObjListArg {}

    /**
     * Single-page list request: the body is only the base fields, with no paging or user fields.
     */
    public static class GetCourseClassList implements HttpRequestableV2 {

        private GetCourseClassListArg mArg;

        public GetCourseClassList(GetCourseClassListArg arg){
            this.mArg   = arg;
        }

        /**
         * The locale is not used; the Language field is taken from the module when the request is
         * serialized.
         */
        public static HttpRequestable newInstance(Locale status, GetCourseClassListArg arg){
            return new GetCourseClassList(arg);
        }

        @Override
        public String getMethodName(){
            // The same remote method name is used by GetMultiCourseClassList, which adds paging
            // and user fields to the same call.
            return "GetCourseClassList";
        }

        @Override
        public String getMethodDescription(){
            return "CourseClass单页加载";
        }

        @Override
        public String getTypeTag(){
            // Null here means this request supplies no return-type description.
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs(){

            // Picks a serializer by isOwnerSide(). The two branches add the same fields in the
            // same order, so the JSON is the same on either side.
            JsonSerializer<GetCourseClassListArg> serializer = isOwnerSide() ?
                    new JsonSerializer<GetCourseClassListArg>() {
                        @Override
                        public JsonElement serialize(GetCourseClassListArg src, Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            JsonObject object   = new JsonObject();
                            // Written first so that it leads the JSON object, ahead of the base
                            // fields.
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            return object;
                        }
                    }
                    :
                    new JsonSerializer<GetCourseClassListArg>() {
                        @Override
                        public JsonElement serialize(GetCourseClassListArg src, Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            final JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            return object;
                        }
                    };

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetCourseClassListArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create();
            // Gson looks up the adapter by mArg's runtime class, so a subclass of the arg would
            // fall back to reflective serialization. A null mArg gives the string "null" without
            // calling the serializer.
            String argsJson =gson.toJson(mArg);

            // The back end takes one form parameter named "JsonData" holding the whole JSON
            // string.
            RequestArg[] retArgs = new RequestArg[1];
            retArgs[0]  = new RequestArg("JsonData", argsJson);
            return retArgs;
        }

    }


    /**
     * Identifies one course class; the same id is returned by both getCourseClassId and getIdStr.
     */
    public static class GetCourseClassDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{

        private final String    mCourseClassId;

        public GetCourseClassDetailArg(String CourseClassId){
            this.mCourseClassId   = CourseClassId;
        }

        public String getCourseClassId(){
            return mCourseClassId;
        }

        /**
         * The id the data manager uses to key this detail request.
         */
        @Override
        public String getIdStr() {
            return mCourseClassId;
        }
    }

    /**
     * Fetches one course class. Its serializer reads no field of the arg, so the JSON holds only
     * the version and base fields.
     */
    public static class GetCourseClassDetail implements HttpRequestableV2 {

        private GetCourseClassDetailArg mArg;

        public GetCourseClassDetail(GetCourseClassDetailArg arg){
            this.mArg   = arg;
        }

        public static HttpRequestable newInstance(Locale status,
                                                  GetCourseClassDetailArg id){
            return new GetCourseClassDetail(id);
        }

        @Override
        public String getMethodName(){
            // The remote method this request is sent to; the name is returned as it stands.
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription(){
            return "CourseClass单个详情";
        }

        @Override
        public String getTypeTag(){
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs(){

            // Same two-branch choice as the list request, with identical output in both branches.
            JsonSerializer<GetCourseClassDetailArg> serializer = isOwnerSide() ?
                    new JsonSerializer<GetCourseClassDetailArg>() {
                        @Override
                        public JsonElement serialize(GetCourseClassDetailArg src, Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            JsonObject object   = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            return object;
                        }
                    }
                    :
                    new JsonSerializer<GetCourseClassDetailArg>() {
                        @Override
                        public JsonElement serialize(GetCourseClassDetailArg src, Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            final JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            return object;
                        }
                    };

            // Registered for GetCourseClassDetailArg only, so it applies only when mArg is of
            // exactly that class.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetCourseClassDetailArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String argsJson = gson.toJson(mArg);

            RequestArg[] retArgs = new RequestArg[1];
            retArgs[0]  = new RequestArg("JsonData", argsJson);
            return retArgs;
        }


    }

    /**
     * Describes how the data manager should treat an object opened for editing; only the
     * local-addition flag comes from the caller.
     */
    public static class GetCourseClassDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{

        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj  = false;

        public GetCourseClassDetail4EditingArg(boolean isLocalAdditionBuzObj){
            this.mIsLocalAdditionBuzObj  = isLocalAdditionBuzObj;

        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Assigns false to the field before returning it, so the result is false on every call
         * whatever was stored.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            this.mIsSaveLocalInDisk     = false;
            return this.mIsSaveLocalInDisk;
        }
    }


    /**
     * Argument for the paged list. setUser must be called before the request is serialized,
     * because both serializer branches dereference mUser.
     */
    public static class GetCourseClassMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private UserInterface mUser;

        private final String mCourseClassId;

        public GetCourseClassMultiListArg(String CourseClassId){
            this.mCourseClassId   = CourseClassId;
        }

        public String getCourseClassId() {
            return mCourseClassId;
        }

        public void setUser(UserInterface user){
            this.mUser  = user;
        }

        public UserInterface getUser(){
            return this.mUser;
        }
    }

    /**
     * Paged list request; the page number and start time go to the MultiPageRequesterV2
     * constructor, and the serializer reads them back through getPage and getStartTag.
     */
    public static class GetMultiCourseClassList extends MultiPageRequesterV2 {

        private GetCourseClassMultiListArg mArg;

        public GetMultiCourseClassList(String LastUpdateServTime, int page, GetCourseClassMultiListArg arg){
            super(page, LastUpdateServTime);

            this.mArg   = arg;
        }

        public static MutiPageRequester getInstance(GetCourseClassMultiListArg arg,
                                                    Locale status){
            // Every new paging sequence begins at page 1 with a fixed start timestamp; the locale
            // argument is not used.
            return new GetMultiCourseClassList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName(){
            return "GetCourseClassList";
        }

        @Override
        public String getMethodDescription(){
            // Readable description of the remote call; it lists the JsonData fields that the
            // serializer below writes.
            return "十一、string   GetCourseClassList(string JsonData)\n" +
                    "1、作用：獲取課程類別\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "CurrentServerTime\n"+
                    "page\n"+
                    "\n}\n";
        }

        @Override
        public String getTypeTag(){
            // Unlike the other requests, this one returns a text listing the fields of the
            // response rather than null.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "CourseClassId：long 唯一ID\n" +
                    "CourseClassNO：string 課程類別編號\n" +
                    "CourseClassName：string 課程類別名稱\n";
        }

        @Override
        public RequestArg[] getHttpRequestArgs(){

            // Both branches write the version, the base fields, then the paging fields and the
            // user fields, in that order.
            JsonSerializer<GetCourseClassMultiListArg> serializer = isOwnerSide() ?
                    new JsonSerializer<GetCourseClassMultiListArg>() {
                        @Override
                        public JsonElement serialize(GetCourseClassMultiListArg src, Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            JsonObject object   = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            // Filled from the base-class start tag, so it follows whatever the
                            // paging requester holds when serialization runs.
                            object.addProperty("CurrentServerTime", getStartTag());
                            object.addProperty("page", getPage());
                            // Throws NullPointerException if setUser was never called on the arg.
                            object.addProperty("UserToken", src.mUser.getUserToken());
                            object.addProperty("UserId", src.mUser.getUserId());
                            return object;
                        }
                    }
                    :
                    new JsonSerializer<GetCourseClassMultiListArg>() {
                        @Override
                        public JsonElement serialize(GetCourseClassMultiListArg src, Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            JsonObject object   = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("CurrentServerTime", getStartTag());
                            object.addProperty("page", getPage());
                            object.addProperty("UserToken", src.mUser.getUserToken());
                            object.addProperty("UserId", src.mUser.getUserId());
                            return object;
                        }
                    };

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetCourseClassMultiListArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String argsJson = gson.toJson(mArg);

            RequestArg[] retArgs = new RequestArg[1];
            retArgs[0]  = new RequestArg("JsonData", argsJson);
            return retArgs;
        }

    }

    /**
     * Argument for an edit; the serializer needs mUser, so setUser must be called before
     * getHttpRequestArgs.
     */
    public static class EditCourseClassArg implements BaseBuzObjDataManager.ModifyBuzObjArg{

        private UserInterface mUser;

        public EditCourseClassArg(String EstateId){

        }

        public void setUser(UserInterface user){
            this.mUser  = user;
        }
    }

    /**
     * Edit request: the body is the version, the base fields and the user's token and id.
     */
    public static class EditCourseClass implements HttpRequestableV2 {

        private EditCourseClassArg mArg;

        public EditCourseClass(EditCourseClassArg arg){
            this.mArg   = arg;
        }

        @Override
        public String getMethodName(){
            return "EditCourseClass";
        }

        @Override
        public String getMethodDescription(){
            return "CourseClass編輯或更改";
        }

        @Override
        public String getTypeTag(){
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs(){

            JsonSerializer<EditCourseClassArg> serializer = isOwnerSide() ?
                    new JsonSerializer<EditCourseClassArg>() {
                        @Override
                        public JsonElement serialize(EditCourseClassArg src, Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            // A null mUser fails here with NullPointerException before any JSON is
                            // produced.
                            final JsonObject object = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("UserToken", src.mUser.getUserToken());
                            object.addProperty("UserId", src.mUser.getUserId());
                            return object;
                        }
                    }
                    :
                    new JsonSerializer<EditCourseClassArg>() {
                        @Override
                        public JsonElement serialize(EditCourseClassArg src, Type typeOfSrc,
                                                     JsonSerializationContext context) {

                            JsonObject object   = new JsonObject();
                            object.addProperty("Version", "1.0.0");
                            setBaseArguments(object);
                            object.addProperty("UserToken", src.mUser.getUserToken());
                            object.addProperty("UserId", src.mUser.getUserId());
                            return object;
                        }
                    };

            // Same Gson setup as the other requests, keyed to EditCourseClassArg.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(EditCourseClassArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String argsJson = gson.toJson(mArg);

            RequestArg[] retArgs = new RequestArg[1];
            retArgs[0]  = new RequestArg("JsonData", argsJson);
            return retArgs;
        }
    }


    /**
     * Holds no state, so every delete request body is only the version and base fields.
     */
    public static class DeleteCourseClassArg implements BaseBuzObjDataManager.DeleteBuzObjArg{
        public DeleteCourseClassArg(String CourseClassId){

        }
    }

    /**
     * Delete request; the language id given to the constructor is kept in a field, but the JSON
     * Language field comes from setBaseArguments.
     */
    public static class DeleteCourseClass implements HttpRequestableV2 {

        private DeleteCourseClassArg mArg;
        private int Language;
        private String UserToken;
        private String userId;

        /**
         * Stores the language id and the arg; it does not validate either.
         */
        public DeleteCourseClass(int language, DeleteCourseClassArg arg){
            this.mArg   = arg;
            Language    = language;
        }

        /**
         * Turns the locale into a language id with the same three-way mapping used by
         * setBaseArguments.
         */
        public static HttpRequestable newInstance(Locale estateLangStatus,
                                                                            DeleteCourseClassArg arg){
            int lanId   = getLanguageId(estateLangStatus);
            return new DeleteCourseClass(lanId, arg);
        }

        @Override
        public String getMethodName(){
            return "DeleteCourseClass";
        }

        @Override
        public String getMethodDescription(){
            return "CourseClass删除";
        }

        @Override
        public String getTypeTag(){
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs(){

            // Both branches write the same five base fields after "Version".
            JsonSerializer<DeleteCourseClassArg> serializer =
                    isOwnerSide() ?
                            new JsonSerializer<DeleteCourseClassArg>() {
                                @Override
                                public JsonElement serialize(DeleteCourseClassArg src, Type typeOfSrc,
                                                             JsonSerializationContext context) {

                                    final JsonObject object = new JsonObject();
                                    object.addProperty("Version", "1.0.0");

                                    setBaseArguments(object);
                                    return object;
                                }
                            }
                            :
                            new JsonSerializer<DeleteCourseClassArg>() {
                                @Override
                                public JsonElement serialize(DeleteCourseClassArg src, Type typeOfSrc,
                                                             JsonSerializationContext context) {

                                    final JsonObject object = new JsonObject();
                                    object.addProperty("Version", "1.0.0");

                                    setBaseArguments(object);
                                    return object;
                                }
                            };

            // Same Gson setup, keyed to DeleteCourseClassArg.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(DeleteCourseClassArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create();
            String argsJson = gson.toJson(mArg);

            RequestArg[] retArgs = new RequestArg[1];
            retArgs[0]  = new RequestArg("JsonData", argsJson);
            return retArgs;
        }

    }

    /**
     * Upload argument; getUser returns whatever mUser holds, and the upload serializer reads
     * neither it nor the id.
     */
    public static class UploadCourseClassArg implements BaseBuzObjDataManager.UploadBuzObjArg{

        private UserInterface mUser;

        private final String mCourseClassId;

        public UploadCourseClassArg(String CourseClassId){
            this.mCourseClassId   = CourseClassId;
        }

        public UserInterface getUser(){
            return this.mUser;
        }
    }


    /**
     * Upload request; the arg is final, so one instance always sends for the same arg.
     */
    public static class UploadCourseClass implements HttpRequestableV2 {

        private final UploadCourseClassArg mArg;

        public UploadCourseClass(UploadCourseClassArg arg){
            this.mArg   = arg;
        }

        /**
         * The locale is ignored; this is the only factory method for uploads.
         */
        public static HttpRequestable newAdditionInstance(Locale estateLangStatus,
                                                                                    UploadCourseClassArg arg){
            return new UploadCourseClass(arg);
        }

        @Override
        public String getMethodName(){
            return "UploadCourseClass";
        }

        @Override
        public String getMethodDescription(){
            return "CourseClass新增或编辑";
        }

        @Override
        public String getTypeTag(){
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs(){

            // Neither branch reads src, so the upload body is the version plus the base fields.
            JsonSerializer<UploadCourseClassArg> serializer =
                    isOwnerSide() ?
                            new JsonSerializer<UploadCourseClassArg>() {
                                @Override
                                public JsonElement serialize(UploadCourseClassArg src, Type typeOfSrc,
                                                             JsonSerializationContext context) {

                                    final JsonObject object = new JsonObject();
                                    object.addProperty("Version", "1.0.0");
                                    setBaseArguments(object);
                                    return object;
                                }
                            }
                            :
                            new JsonSerializer<UploadCourseClassArg>() {
                                @Override
                                public JsonElement serialize(UploadCourseClassArg src, Type typeOfSrc,
                                                             JsonSerializationContext context) {

                                    final JsonObject object = new JsonObject();
                                    object.addProperty("Version", "1.0.0");
                                    setBaseArguments(object);
                                    return object;
                                }
                            };

            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(UploadCourseClassArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create();
            // As in the other requests, the runtime class of mArg decides whether the registered
            // serializer is used.
            String argsJson = gson.toJson(mArg);

            // The response format is not described here, since getTypeTag returns null.
            RequestArg[] retArgs = new RequestArg[1];
            retArgs[0]  = new RequestArg("JsonData", argsJson);
            return retArgs;
        }
    }
}
