/*
 * Builds work-tray request arguments from Arg objects plus fields read from the
 * WorkTrayIssueModule singleton through setBaseArguments. These fields are read each time a
 * request is serialized, so changes to estate, language or secret reach the next request without
 * rebuilding its Arg. Each serializer picks its branch with isOwnerSide and writes Version, then
 * the shared fields, then its own: user token and id for edit and list, Type and AppStaffRole for
 * list, and CurrentServerTime and page for the paged request. Arg classes implement the
 * BaseBuzObjDataManager argument interfaces.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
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
 * Builds the argument lists for the work-tray server calls. Each nested request serializes its Arg
 * through a one-off Gson serializer and sends the result as a single JsonData argument.
 */
public class WorkTrayServerInterface {

    /**
     * Returns 3, 2 or 1 as chosen by SysRes for the given language mode; the cast converts the
     * helper's result to int before it is boxed.
     */
    static private Integer getLanguageId(Locale languageMode) {
        int language = (int) SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
        return language;
    }

    /**
     * Decides which serializer branch each request uses and is read again on every
     * getHttpRequestArgs call.
     */
    private static boolean isOwnerSide() {
        return WorkTrayIssueModule.getInstance().isOwnerSide();
    }

    /**
     * Read from the module's server option on every request, not cached.
     */
    private static String getMasterSecret() {
        return WorkTrayIssueModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode, so the Language field follows language changes
     * without new Arg objects.
     */
    private static Integer getLanguageId() {
        return getLanguageId(WorkTrayIssueModule.getInstance().getLanguageMode());
    }

    /**
     * Reads device details from SysRes with the module's context each time it is called.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(WorkTrayIssueModule.getInstance().getContext());
    }

    /**
     * Throws NullPointerException if the module has no estate, since getEstate() is dereferenced
     * directly.
     */
    private static String getAppEstateId() {
        return WorkTrayIssueModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the five fields common to every request here. Callers add Version before calling it and
     * their own fields after, so the JSON key order is Version, then the shared fields, then the
     * request-specific ones.
     */
    private static void setBaseArguments(JsonObject obj) {
        obj.addProperty("MasterSecret", getMasterSecret());
        obj.addProperty("AppEstateId", getAppEstateId());
        obj.addProperty("DeviceInfo", getDeviceInfoStr());
        // A fixed client type.
        obj.addProperty("ClientType", 2);
        // Language is sent as a number (3, 2 or 1), not as a locale string.
        obj.addProperty("Language", getLanguageId());
    }


    /**
     * Argument for EditWorkTray. setUser must be called before serialization, because the
     * serializer reads the user's token and id, and a null user throws NullPointerException.
     */
    public static class EditWorkTrayArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private UserInterface mUser;

        public EditWorkTrayArg(String accessoriesId) {
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }
    }

    /**
     * Edit request: besides the shared fields, its JSON carries the user's token and id taken from
     * the Arg.
     */
    public static class EditWorkTray implements HttpRequestableV2 {

        private EditWorkTrayArg mArg;

        public EditWorkTray(EditWorkTrayArg arg) {
            mArg = arg;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The owner-side and staff-side serializers write the same fields: Version, the shared
            // fields, UserToken and UserId.
            JsonSerializer<EditWorkTrayArg> jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<EditWorkTrayArg>() {
                    @Override
                    public JsonElement serialize(EditWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        // A null token or id is still written, as JSON null, because
                        // serializeNulls is set below.
                        obj.addProperty("UserToken", src.mUser.getUserToken());
                        obj.addProperty("UserId", src.mUser.getUserId());
                        return obj;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<EditWorkTrayArg>() {
                    @Override
                    public JsonElement serialize(EditWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("UserToken", src.mUser.getUserToken());
                        obj.addProperty("UserId", src.mUser.getUserId());
                        return obj;
                    }
                };
            }
            // serializeNulls keeps null-valued keys in the output, and disableHtmlEscaping leaves
            // characters such as <, > and & as they are instead of turning them into Unicode
            // escapes.
            String json = new GsonBuilder().registerTypeAdapter(EditWorkTrayArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            // The request carries one argument, JsonData, holding the whole JSON string.
            RequestArg[] requestArgs = new RequestArg[1];
            requestArgs[0] = new RequestArg("JsonData", json);

            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "EditWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray編輯或更改";
        }
    }

    /**
     * Argument for DeleteWorkTray. It has no fields, so the delete JSON holds only Version and the
     * shared fields.
     */
    public static class DeleteWorkTrayArg implements BaseBuzObjDataManager.DeleteBuzObjArg {


        public DeleteWorkTrayArg(String accessoriesId) {
        }
    }

    /**
     * Delete request; it can be built from a locale through newInstance or from a language id
     * directly.
     */
    public static class DeleteWorkTray implements HttpRequestableV2 {

        private DeleteWorkTrayArg mArg;
        private String UserToken;
        private String userId;
        private int Language;

        /**
         * Converts the locale to 3, 2 or 1 with getLanguageId and passes the result to the
         * constructor.
         */
        public static HttpRequestable newInstance(Locale languageMode, DeleteWorkTrayArg arg) {
            int language = getLanguageId(languageMode);
            return new DeleteWorkTray(language, arg);
        }

        public DeleteWorkTray(int language, DeleteWorkTrayArg arg) {
            mArg = arg;
            Language = language;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteWorkTrayArg> jsonSerializer;
            // Both branches write only Version plus the shared fields; no id or user is sent with
            // this request.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<DeleteWorkTrayArg>() {
                    @Override
                    public JsonElement serialize(DeleteWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<DeleteWorkTrayArg>() {
                    @Override
                    public JsonElement serialize(DeleteWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            }
            String json = new GsonBuilder().registerTypeAdapter(DeleteWorkTrayArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            RequestArg[] requestArgs = new RequestArg[1];
            requestArgs[0] = new RequestArg("JsonData", json);

            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "DeleteWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray删除";
        }
    }

    public static class UploadWorkTrayArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private UserInterface mUser;
        private final String mWorkTrayId;

        public UploadWorkTrayArg(String accessoriesId) {
            mWorkTrayId = accessoriesId;

        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    public static class UploadWorkTray implements HttpRequestableV2 {

        private final UploadWorkTrayArg mArg;

        /**
         * Returns the request under the HttpRequestable type, which this HttpRequestableV2 request
         * also satisfies.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadWorkTrayArg arg) {
            return new UploadWorkTray(arg);
        }

        public UploadWorkTray(UploadWorkTrayArg arg) {
            mArg = arg;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadWorkTrayArg> jsonSerializer;
            // The upload JSON holds only Version and the shared fields in either branch.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<UploadWorkTrayArg>() {
                    @Override
                    public JsonElement serialize(UploadWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<UploadWorkTrayArg>() {
                    @Override
                    public JsonElement serialize(UploadWorkTrayArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            }
            String json = new GsonBuilder().registerTypeAdapter(UploadWorkTrayArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            RequestArg[] requestArgs = new RequestArg[1];
            requestArgs[0] = new RequestArg("JsonData", json);

            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodName() {
            return "UploadWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray新增或编辑";
        }

    }


    /**
     * Editing settings for a work-tray detail: the constructor sets whether the object is a local
     * addition, and saving to disk is always off.
     */
    public static class GetWorkTrayDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;


        public GetWorkTrayDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Resets the flag to false on each call, so this always returns false whatever the
            // field held.
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }

    }


    /**
     * Holds the work-tray id that both getWorkTrayId and getIdStr return.
     */
    public static class GetWorkTrayDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mWorkTrayId;

        public GetWorkTrayDetailArg(String WorkTrayId) {
            this.mWorkTrayId = WorkTrayId;
        }


        public String getWorkTrayId() {
            return mWorkTrayId;
        }

        @Override
        public String getIdStr() {
            // Meets the GetBuzObjDetailArg contract with the same id string as getWorkTrayId.
            return mWorkTrayId;
        }
    }

    public static class GetWorkTrayDetail implements HttpRequestableV2 {

        private GetWorkTrayDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetWorkTrayDetailArg arg) {
            return new GetWorkTrayDetail(arg);
        }

        public GetWorkTrayDetail(GetWorkTrayDetailArg arg) {
            mArg = arg;
        }


        /**************************
         * 以下代碼提供 JsonSerializer 來獲取網路需要的參數
         **************************/

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetWorkTrayDetailArg> jsonSerializer;
            // The detail JSON holds only Version and the shared fields in both branches.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetWorkTrayDetailArg>() {
                    @Override
                    public JsonElement serialize(GetWorkTrayDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetWorkTrayDetailArg>() {
                    @Override
                    public JsonElement serialize(GetWorkTrayDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        return obj;
                    }
                };
            }
            String json = new GsonBuilder().registerTypeAdapter(GetWorkTrayDetailArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            RequestArg[] requestArgs = new RequestArg[1];
            requestArgs[0] = new RequestArg("JsonData", json);

            return requestArgs;
        }

        @Override
        public String getMethodName() {
            return  "GetEstateList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray单个详情";
        }
    }

    /**
     * List query argument with public fields: the user supplies token and id, Type chooses what to
     * list, and AppStaffRole gives the staff identity.
     */
    public static class GetWorkTrayListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        public String AppStaffRole;//员工身份
        public String Type;//	請求數據
        public UserInterface mUser;

        public String getAppStaffRole() {
            // "Tenant" is sent as "0"; any other role, including null, passes through unchanged,
            // so "3" stays "3".
            if ("Tenant".equals(AppStaffRole)){
                return "0";
            }
            return AppStaffRole;
        }

        /**
         * Stored as given; the Tenant-to-0 mapping happens only when the value is read through
         * getAppStaffRole.
         */
        public void setAppStaffRole(String appStaffRole) {
            AppStaffRole = appStaffRole;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        /**
         * The user must be non-null before serialization, since both branches read its token and
         * id.
         */
        public GetWorkTrayListArg(UserInterface mUser) {
            this.mUser = mUser;
        }
    }

    /**
     * List request; its JSON adds the user, Type and role to the shared fields.
     */
    public static class GetWorkTrayList implements HttpRequestableV2 {

        private GetWorkTrayListArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetWorkTrayListArg arg) {
            return new GetWorkTrayList(arg);
        }

        public GetWorkTrayList(GetWorkTrayListArg arg) {
            mArg = arg;
        }


        @Override
        public String getMethodName() {
            // Both sides call the same server method, GetReportRepairClass.
            return  isOwnerSide() ? "GetReportRepairClass" : "GetReportRepairClass";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            // The description differs by side: the owner side documents Type 1 and 2, the staff
            // side Type 1 to 4.
            return isOwnerSide() ? "1、作用：獲取事項分類與位置\n" +
                    "     * 2、参数：\n" +
                    "     * Type：long 1.事项類別 2.事項位置" : " 1、作用：獲取事項分類、位置、Type\n" +
                    "     * 2、参数：\n" +
                    "     * Type：long 1.事项類別 2.事項位置 3.Type 4.Long Lead Item";
        }

        /**************************
         * 以下代碼提供 JsonSerializer 來獲取網路需要的參數
         **************************/

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches write the same ordered keys: Version, the shared fields, UserToken,
            // UserId, Type and AppStaffRole.
            JsonSerializer<GetWorkTrayListArg> jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetWorkTrayListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkTrayListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("UserToken", src.mUser.getUserToken());
                        obj.addProperty("UserId", src.mUser.getUserId());
                        // Type goes in as given; a null Type is written as JSON null.
                        obj.addProperty("Type", src.Type);
                        // Uses the mapped role, so a Tenant user is sent as 0.
                        obj.addProperty("AppStaffRole", src.getAppStaffRole());
                        return obj;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetWorkTrayListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkTrayListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("UserToken", src.mUser.getUserToken());
                        obj.addProperty("UserId", src.mUser.getUserId());
                        obj.addProperty("Type", src.Type);
                        obj.addProperty("AppStaffRole", src.getAppStaffRole());
                        return obj;
                    }
                };
            }
            // Gson sends mArg to the serializer because the adapter is registered for its exact
            // class; an instance of a subclass would not match it.
            String json = new GsonBuilder().registerTypeAdapter(GetWorkTrayListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            RequestArg[] requestArgs = new RequestArg[1];
            requestArgs[0] = new RequestArg("JsonData", json);

            return requestArgs;
        }
    }

    /**
     * Paged-list argument that stores the single string given to its constructor and returns it
     * from getWorkTrayId.
     */
    public static class GetWorkTrayMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {

        private final String mWorkTrayId;


        public GetWorkTrayMultiListArg(String AppEstateId) {
            mWorkTrayId = AppEstateId;
        }


        public String getWorkTrayId() {
            return mWorkTrayId;
        }
    }

    /**
     * Paged request: MultiPageRequesterV2 keeps the page number and start tag, and each
     * serialization reads them back through getPage and getStartTag.
     */
    public static class GetMultiWorkTrayList extends MultiPageRequesterV2 {

        private GetWorkTrayMultiListArg mArg;

        public static MutiPageRequester getInstance(GetWorkTrayMultiListArg arg, Locale languageMode) {
            // The first page request starts at page 1 with a fixed start tag.
            return new GetMultiWorkTrayList("2015-08-01T00:00:00", 1, arg);
        }

        public GetMultiWorkTrayList(String startTag, int page, GetWorkTrayMultiListArg arg) {
            // The parent constructor takes the page first and the start tag second, the reverse of
            // this constructor's parameter order.
            super(page, startTag);
            mArg = arg;
        }

        /**************************
         * 以下代碼提供 JsonSerializer 來獲取網路需要的參數
         **************************/

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // These serializers call getStartTag and getPage on the enclosing request, so the
            // paging values come from the requester and not from the arg.
            JsonSerializer<GetWorkTrayMultiListArg> jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetWorkTrayMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkTrayMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        // The start tag is sent as CurrentServerTime and the page under the
                        // lowercase key page, so page 1 gives "page":1.
                        obj.addProperty("CurrentServerTime", getStartTag());
                        obj.addProperty("page", getPage());
                        return obj;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetWorkTrayMultiListArg>() {
                    @Override
                    public JsonElement serialize(GetWorkTrayMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject obj = new JsonObject();
                        obj.addProperty("Version", "1.0.0");
                        setBaseArguments(obj);
                        obj.addProperty("CurrentServerTime", getStartTag());
                        obj.addProperty("page", getPage());
                        return obj;
                    }
                };
            }
            String json = new GsonBuilder().registerTypeAdapter(GetWorkTrayMultiListArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            RequestArg[] requestArgs = new RequestArg[1];
            requestArgs[0] = new RequestArg("JsonData", json);
            return requestArgs;
        }

        @Override
        public String getMethodName() {
            // The paged request uses its own server method, GetMultiWorkTrayList, with no owner or
            // staff switch.
            return  "GetMultiWorkTrayList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray多页加载";
        }

    }
}
