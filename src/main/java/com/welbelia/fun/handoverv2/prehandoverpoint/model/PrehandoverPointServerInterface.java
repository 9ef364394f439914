/*
 * Builds the request objects for the prehandover point server calls: single-page and multi-page
 * list loading, detail, upload, delete and edit. Each request class holds an argument bean. Its
 * getHttpRequestArgs registers a custom Gson serializer for that bean, turns it into JSON and
 * returns the text as one "JsonData" request argument. Every serializer writes "Version" first and
 * then calls setBaseArguments. That helper reads the master secret, estate id, device info and
 * language from the PrehandoverPointModule singleton when the JSON is built, not when the request
 * object is created.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.handoverv2.prehandoverpoint.PrehandoverPointModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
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
 * Groups the request types with their argument beans; the private static helpers at the end are
 * shared by every serializer, which is why they live on the outer class.
 */
public class PrehandoverPointServerInterface {

    /**
     * Resolves a Locale to a numeric language id by letting SysRes pick one of the candidates 3, 2
     * or 1 according to the locale's language mode; DeletePrehandoverPoint.newInstance calls it
     * with the caller's locale and the no-argument overload calls it with the module's language
     * mode.
     */
    private static Integer getLanguageId(Locale locale) {
        Integer languageId;
        languageId = SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
        return languageId;
    }

    /**
     * Multi-page list request; the page number and start tag are handed to the
     * MultiPageRequesterV2 base through super(page, startTag), and the serializer reads them back
     * from there.
     */
    public static class GetMultiPrehandoverPointList extends MultiPageRequesterV2 {
        private GetPrehandoverPointMultiListArg mArg;

        public GetMultiPrehandoverPointList(String startTag, int page, GetPrehandoverPointMultiListArg arg) {
            super(page, startTag);
            this.mArg = arg;
        }

        /**
         * Every instance made here begins at page 1 with the same fixed start tag; the tag travels
         * to the server as "CurrentServerTime".
         */
        public static MutiPageRequester getInstance(GetPrehandoverPointMultiListArg arg, Locale locale) {
            String startTag = "2015-08-01T00:00:00";
            return new GetMultiPrehandoverPointList(startTag, 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The branch is chosen by isOwnerSide, but both anonymous serializers build the same
            // object, so both sides send Version, the five base fields, CurrentServerTime and
            // page; mArg's id is not written.
            JsonSerializer<GetPrehandoverPointMultiListArg> serializer;
            if (!PrehandoverPointServerInterface.isOwnerSide()) {
                serializer = new JsonSerializer<GetPrehandoverPointMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetPrehandoverPointMultiListArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        // getStartTag and getPage are read when the JSON is built, so an instance
                        // from getInstance sends page 1 together with the fixed start tag.
                        obj.addProperty("CurrentServerTime", getStartTag());
                        obj.addProperty("page", getPage());
                        return obj;
                    }
                };

            } else {
                serializer = new JsonSerializer<GetPrehandoverPointMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetPrehandoverPointMultiListArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("CurrentServerTime", getStartTag());
                        obj.addProperty("page", getPage());
                        return obj;
                    }
                };
            }

            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetPrehandoverPointMultiListArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            // The whole payload goes out as a single form argument named "JsonData"; the server
            // method is named separately by getMethodName.
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetPrehandoverPointList";
        }

        @Override
        public String getMethodDescription() {
            return "PrehandoverPoint多页加载";
        }
    }

    /**
     * Argument bean for the multi-page request; the id is fixed at construction but the serializer
     * above does not put it in the payload.
     */
    public static class GetPrehandoverPointMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mPrehandoverPointId;

        public GetPrehandoverPointMultiListArg(String prehandoverPointId) {
            mPrehandoverPointId = prehandoverPointId;
        }

        public String getPrehandoverPointId() {
            return mPrehandoverPointId;
        }
    }


    /**
     * Single-page list request. It uses the same server method name as the multi-page request, but
     * its payload has no page or CurrentServerTime keys.
     */
    public static class GetPrehandoverPointList implements HttpRequestableV2 {
        private GetPrehandoverPointListArg mArg;

        public GetPrehandoverPointList(GetPrehandoverPointListArg arg) {
            this.mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetPrehandoverPointListArg arg) {
            return new GetPrehandoverPointList(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Either branch yields only Version plus the base fields; none of
            // GetPrehandoverPointListArg's fields, user or class ids reach the JSON.
            JsonSerializer<GetPrehandoverPointListArg> serializer;
            if (!PrehandoverPointServerInterface.isOwnerSide()) {
                serializer = new JsonSerializer<GetPrehandoverPointListArg>() {
                    @Override
                    public JsonElement serialize(GetPrehandoverPointListArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };

            } else {
                serializer = new JsonSerializer<GetPrehandoverPointListArg>() {
                    @Override
                    public JsonElement serialize(GetPrehandoverPointListArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            }

            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetPrehandoverPointListArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "GetPrehandoverPointList";
        }

        @Override
        public String getMethodDescription() {
            return "PrehandoverPoint单页加载";
        }
    }

    /**
     * Argument bean for the single-page list request; it carries malfunction and class ids, an
     * optional image id, an optional user and a display flag for callers, none of which the
     * serializer writes.
     */
    public static class GetPrehandoverPointListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private String MalfunctionId;
        private String AppStaffMalfunctionClassId;
        private String mMalfunctionClassId;
        private UserInterface mUser;
        private String mMalfunctionImageId;
        private boolean showByClassIdOrAll;

        /**
         * The parameters cross over on assignment: the second argument fills MalfunctionId and the
         * first fills AppStaffMalfunctionClassId. For example, new GetPrehandoverPointListArg("A",
         * "B", "C", true) gives getMalfunctionId() == "B", getAppStaffMalfunctionClassId() == "A"
         * and getMalfunctionClassId() == "C".
         */
        public GetPrehandoverPointListArg(String appStaffMalfunctionClassId, String appStaffMalfunctionClassIDStr, String malfunctionClassId, boolean isShowByClassIdOrAll) {
            MalfunctionId = appStaffMalfunctionClassIDStr;
            AppStaffMalfunctionClassId = appStaffMalfunctionClassId;
            mMalfunctionClassId = malfunctionClassId;
            showByClassIdOrAll = isShowByClassIdOrAll;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public String getMalfunctionId() {
            return MalfunctionId;
        }

        public String getAppStaffMalfunctionClassId() {
            return AppStaffMalfunctionClassId;
        }

        /**
         * Returns the same field as getMalfunctionId, so setMalfunctionId changes what both
         * getters report.
         */
        public String getIdStr() {
            return MalfunctionId;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getMalfunctionClassId() {
            return mMalfunctionClassId;
        }

        /**
         * Also changes the value returned by getIdStr, since both read MalfunctionId.
         */
        public void setMalfunctionId(String malfunctionId) {
            MalfunctionId = malfunctionId;
        }

        public void setMalfunctionClassId(String malfunctionClassId) {
            mMalfunctionClassId = malfunctionClassId;
        }

        public String getMalfunctionImageId() {
            return mMalfunctionImageId;
        }

        public void setMalfunctionImageId(String malfunctionImageId) {
            this.mMalfunctionImageId = malfunctionImageId;
        }

        public boolean isShowByClassIdOrAll() {
            return showByClassIdOrAll;
        }
    }

    /**
     * Single-item detail request; the argument carries the id, but the JSON holds only Version and
     * the base fields.
     */
    public static class GetPrehandoverPointDetail implements HttpRequestableV2 {

        private GetPrehandoverPointDetailArg mArg;

        public GetPrehandoverPointDetail(GetPrehandoverPointDetailArg arg) {

            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetPrehandoverPointDetailArg arg) {
            return new GetPrehandoverPointDetail(arg);
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Neither branch adds the item id, so the request body is the same for every
            // GetPrehandoverPointDetailArg.
            JsonSerializer<GetPrehandoverPointDetailArg> serializer;
            if (!PrehandoverPointServerInterface.isOwnerSide()) {
                serializer = new JsonSerializer<GetPrehandoverPointDetailArg>() {
                    @Override
                    public JsonElement serialize(GetPrehandoverPointDetailArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };

            } else {
                serializer = new JsonSerializer<GetPrehandoverPointDetailArg>() {
                    @Override
                    public JsonElement serialize(GetPrehandoverPointDetailArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            }

            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(GetPrehandoverPointDetailArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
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
            return "PrehandoverPoint单个详情";
        }

    }


    /**
     * Detail argument bean; getPrehandoverPointId and getIdStr both return the id given to the
     * constructor, which cannot change afterwards because the field is final.
     */
    public static class GetPrehandoverPointDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mPrehandoverPointId;

        public GetPrehandoverPointDetailArg(String prehandoverPointId) {
            mPrehandoverPointId = prehandoverPointId;
        }

        public String getPrehandoverPointId() {
            return mPrehandoverPointId;
        }

        @Override
        public String getIdStr() {
            return mPrehandoverPointId;
        }
    }

    /**
     * Argument bean for loading a detail for editing; only the local-addition flag comes from the
     * caller.
     */
    public static class GetPrehandoverPointDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetPrehandoverPointDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // The field is reset on each call, so this always returns false whatever state the
            // object had before.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;

        }
    }

    /**
     * Upload request used for adding a prehandover point; newAdditionInstance wraps the argument
     * without using the locale.
     */
    public static class UploadPrehandoverPoint implements HttpRequestableV2 {


        private final UploadPrehandoverPointArg mArg;

        public UploadPrehandoverPoint(UploadPrehandoverPointArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newAdditionInstance(Locale locale, UploadPrehandoverPointArg arg) {
            return new UploadPrehandoverPoint(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike the other requests, both branches here also write the argument's id, so the
            // payload is Version, the base fields and MalfunctionPointId.
            JsonSerializer<UploadPrehandoverPointArg> serializer;
            if (!PrehandoverPointServerInterface.isOwnerSide()) {
                serializer = new JsonSerializer<UploadPrehandoverPointArg>() {
                    @Override
                    public JsonElement serialize(UploadPrehandoverPointArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        // The bean's id is sent under the key "MalfunctionPointId"; a null id is
                        // written as JSON null because the Gson instance below uses
                        // serializeNulls.
                        obj.addProperty("MalfunctionPointId", arg.mPrehandoverPointId);
                        return obj;
                    }
                };

            } else {
                serializer = new JsonSerializer<UploadPrehandoverPointArg>() {
                    @Override
                    public JsonElement serialize(UploadPrehandoverPointArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("MalfunctionPointId", arg.mPrehandoverPointId);
                        return obj;
                    }
                };
            }

            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(UploadPrehandoverPointArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UploadPrehandoverPoint";
        }

        @Override
        public String getMethodDescription() {
            return "PrehandoverPoint新增或编辑";
        }
    }

    /**
     * Upload argument bean; the id is final and set only by the constructor, and the serializer
     * reads it directly through the private field.
     */
    public static class UploadPrehandoverPointArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private UserInterface mUser;
        private final String mPrehandoverPointId;

        public UploadPrehandoverPointArg(String prehandoverPointId) {
            mPrehandoverPointId = prehandoverPointId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * 删除数据bean
     */
    public static class DeletePrehandoverPointArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeletePrehandoverPointArg(String prehandoverPointId) {
        }
    }

    /**
     * 删除数据接口
     */
    public static class DeletePrehandoverPoint implements HttpRequestableV2 {
        private String UserToken;
        private String userId;
        private int Language;
        private DeletePrehandoverPointArg mArg;

        public DeletePrehandoverPoint(int language, DeletePrehandoverPointArg arg) {


            mArg = arg;
            Language = language;
        }

        /**
         * Converts the locale to a language id before construction, so the request keeps the
         * language chosen at creation time in its Language field.
         */
        public static HttpRequestable newInstance(Locale locale, DeletePrehandoverPointArg arg) {
            int language = getLanguageId(locale);
            return new DeletePrehandoverPoint(language, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches write only Version and the base fields; the base "Language" key comes
            // from the module through setBaseArguments.
            JsonSerializer<DeletePrehandoverPointArg> serializer;
            if (!PrehandoverPointServerInterface.isOwnerSide()) {
                serializer = new JsonSerializer<DeletePrehandoverPointArg>() {
                    @Override
                    public JsonElement serialize(DeletePrehandoverPointArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            } else {
                serializer = new JsonSerializer<DeletePrehandoverPointArg>() {
                    @Override
                    public JsonElement serialize(DeletePrehandoverPointArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            }

            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(DeletePrehandoverPointArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DeletePrehandoverPoint";
        }

        @Override
        public String getMethodDescription() {
            return "PrehandoverPoint删除";
        }
    }

    /**
     * 编辑PrehandoverPoint 数据接口 bean
     */
    public static class EditPrehandoverPointArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        /**
         * Must be set through setUser before EditPrehandoverPoint serializes this bean, because
         * the serializer reads the token and id from it.
         */
        private UserInterface mUser;

        public EditPrehandoverPointArg(String prehandoverPointId) {
        }


        public void setUser(UserInterface user) {
            mUser = user;
        }

    }

    /**
     * 编辑数据接口
     */
    public static class EditPrehandoverPoint implements HttpRequestableV2 {

        private EditPrehandoverPointArg mArg;

        /**
         * No static factory exists for this request; callers build it directly with an argument
         * whose user is already set.
         */
        public EditPrehandoverPoint(EditPrehandoverPointArg arg) {

            mArg = arg;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches produce the same JSON: Version, the base fields, then UserToken and
            // UserId taken from the argument's user.
            JsonSerializer<EditPrehandoverPointArg> serializer;

            if (!PrehandoverPointServerInterface.isOwnerSide()) {
                serializer = new JsonSerializer<EditPrehandoverPointArg>() {
                    @Override
                    public JsonElement serialize(EditPrehandoverPointArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        // Dereferences arg.mUser with no null check, so if setUser was never
                        // called the NullPointerException surfaces from inside toJson during
                        // getHttpRequestArgs.
                        obj.addProperty("UserToken", arg.mUser.getUserToken());
                        obj.addProperty("UserId", arg.mUser.getUserId());
                        return obj;
                    }
                };

            } else {
                serializer = new JsonSerializer<EditPrehandoverPointArg>() {

                    @Override
                    public JsonElement serialize(EditPrehandoverPointArg arg, Type type,
                                                 JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("UserToken", arg.mUser.getUserToken());
                        obj.addProperty("UserId", arg.mUser.getUserId());
                        return obj;
                    }
                };
            }

            String jsonStr = new GsonBuilder()
                    .registerTypeAdapter(EditPrehandoverPointArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "EditPrehandoverPoint";
        }

        @Override
        public String getMethodDescription() {
            return "PrehandoverPoint编辑或更改";
        }
    }

    // ------------------------------------------------ base arguments and method -----------------------------------------------

    private static boolean isOwnerSide() {
        // Looked up on the module singleton on every call, so the serializer branch follows the
        // module's state when the request arguments are built.
        return PrehandoverPointModule.getInstance().isOwnerSide();
    }

    private static String getMasterSecret() {
        // Read fresh from the module's background server option each time a payload is built.
        return PrehandoverPointModule.getInstance().getBgServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        // Feeds the module's current language mode into the Locale overload, so base payloads use
        // the module's language rather than any caller's locale.
        return getLanguageId(PrehandoverPointModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        // Device description built by SysRes from the module's context each time a payload is
        // built.
        return SysRes.getDeviceInfo(PrehandoverPointModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        // Taken from the module's current estate, so the estate must be available before any
        // request is serialized.
        return PrehandoverPointModule.getInstance().getEstate().getAppEstateId();
    }

    private static void setBaseArguments(JsonObject jsonObj) {
        // Writes the five shared keys in a fixed order after the caller's "Version" key:
        // MasterSecret, AppEstateId, DeviceInfo, the constant ClientType 2, and Language. Each
        // value is fetched through the helpers above at call time, so a change to the module
        // between creating a request and sending it shows up in the payload.
        jsonObj.addProperty("MasterSecret", getMasterSecret());
        jsonObj.addProperty("AppEstateId", getAppEstateId());
        jsonObj.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObj.addProperty("ClientType", 2);
        jsonObj.addProperty("Language", getLanguageId());
    }

}
