/*
 * Builds the request descriptions for the subject server calls: edit, delete, upload, single
 * detail, list and multi-page list. Each call pairs an argument class that carries the caller's
 * data with a request class that reports a method name and description and turns the argument into
 * request arguments in getHttpRequestArgs. Most request classes register a custom Gson serializer
 * for their argument type, write a JSON object that starts with Version and the shared base
 * arguments, and send the whole text as one "JsonData" argument. The multi-page request instead
 * returns three separate arguments. The base arguments and the owner-side flag are read from the
 * SubjectModule singleton when the arguments are built, so that module's estate, server option and
 * context must be ready by then.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.handover.workTrayIssue.subject.SubjectModule;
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
 * Holds only static helpers and nested classes; the helpers read the SubjectModule singleton on
 * every call, so payloads reflect module state at the moment getHttpRequestArgs runs, not when the
 * request object was constructed.
 */
public class SubjectServerInterface {

    /**
     * Used by the no-argument overload with the app's configured mode, and by
     * DeleteSubject.newInstance with a caller-supplied locale.
     */
    private static Integer getLanguageId(Locale locale) {
        // 按语言模式选择服务器端的语言ID
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }

    /**
     * Every getHttpRequestArgs below chooses its serializer by this flag, read fresh on each call.
     */
    private static boolean isOwnerSide() {
        return SubjectModule.getInstance().isOwnerSide();
    }

    /**
     * Taken from the module's background server option and written into every JSON payload through
     * setBaseArguments.
     */
    private static String getMasterSecret() {
        return SubjectModule.getInstance().getBgServerOption().getMasterSecret();
    }


    /**
     * Uses the app configuration's language mode rather than any caller locale, so both the JSON
     * payloads and the multi-page "Language" argument follow the app setting.
     */
    private static Integer getLanguageId() {
        return getLanguageId(BaseAppConfiguration.getInstance().getLanguageMode());
    }

    /**
     * Device description built from the module's context, sent as DeviceInfo in every JSON
     * payload.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(SubjectModule.getInstance().getContext());
    }

    /**
     * The module's estate is dereferenced directly, so a null estate would throw as soon as any
     * payload is serialized.
     */
    private static String getAppEstateId(){//物业商id
        return SubjectModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Every serializer here adds Version first and then calls this, and JsonObject keeps insertion
     * order, so each payload begins Version, MasterSecret, AppEstateId, DeviceInfo, ClientType,
     * Language, followed by the request's own fields.
     */
    private static void setBaseArguments(JsonObject jsonObject) {//添加基础参数
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Carries the user whose token and id the edit payload sends.
     */
    public static class EditSubjectArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;

        public EditSubjectArg(String note) {

        }

        /**
         * Must be called before EditSubject.getHttpRequestArgs, because the serializer reads
         * mUser's token and id without a null check and would throw on a null user.
         */
        public void setUser(UserInterface user) {
            mUser=user;
        }
    }

    /**
     * Sends an EditSubjectArg as the "EditSubject" call; the payload holds Version, the base
     * arguments, UserToken and UserId.
     */
    public static class EditSubject implements HttpRequestableV2 {
        private EditSubjectArg  mArg;

        public EditSubject(EditSubjectArg  arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditSubject";
        }

        @Override
        public String getMethodDescription() {
            return "Subject編輯或更改";
        }

        /**
         * Returns null, as every request class in this file does.
         */
        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Builds a serializer for the current side, registers it for EditSubjectArg, serializes
         * mArg and wraps the text as the single "JsonData" argument, e.g.
         * {"Version":"1.0.0","MasterSecret":...,"UserToken":...,"UserId":...}.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<EditSubjectArg> jsonSerializer;
            // Both branches write the same fields; only the serializer instance differs.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<EditSubjectArg>() {
                    public JsonElement serialize(EditSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<EditSubjectArg>() {
                    public JsonElement serialize(EditSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        return jsonObject;
                    }
                };
            }

            Gson customGson = new GsonBuilder().registerTypeAdapter(EditSubjectArg.class,
                    jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            // Gson dispatches on mArg's runtime class, so the registered serializer applies to an
            // exact EditSubjectArg; if mArg is null Gson writes the text null without calling the
            // serializer.
            String notificationTasksListJson = customGson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", notificationTasksListJson),
            };
        }
    }

    /**
     * Holds no state; the delete payload is built only from Version and the base arguments.
     */
    public static class DeleteSubjectArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        public DeleteSubjectArg(String noteId) {

        }
    }

    /**
     * Sends the "DeleteSubject" call with a payload of Version plus the base arguments.
     */
    public static class DeleteSubject implements HttpRequestableV2 {
        private DeleteSubjectArg mArg;

        private int Language;

        private String UserToken;

        private String userId;

        /**
         * Stores the language id in the Language field; the payload's Language still comes from
         * setBaseArguments, which reads the app configuration.
         */
        public DeleteSubject(int Language, DeleteSubjectArg deleteSubjectArg) {
            mArg = deleteSubjectArg;
            this.Language = Language;
        }

        /**
         * Converts the locale to a server language id through getLanguageId(locale) before
         * constructing the request.
         */
        public static HttpRequestable newInstance(Locale locale, DeleteSubjectArg deleteSubjectArg) {
            int languageId = getLanguageId(locale);
            return new DeleteSubject(languageId, deleteSubjectArg);
        }


        @Override
        public String getMethodName() {
            return "DeleteSubject";
        }

        @Override
        public String getMethodDescription() {
            return "Subject删除";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Same Gson setup as EditSubject; the serializer writes only Version and the base
         * arguments, identical on both sides.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<DeleteSubjectArg> jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<DeleteSubjectArg>() {
                    public JsonElement serialize(DeleteSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<DeleteSubjectArg>() {
                    public JsonElement serialize(DeleteSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }

            Gson customGson = new GsonBuilder().registerTypeAdapter(DeleteSubjectArg.class,
                    jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String notificationTasksListJson = customGson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", notificationTasksListJson),
            };
        }
    }

    /**
     * The upload serializer writes the version, the base arguments and the subject id. mUser has no
     * setter here, so getUser() returns null unless it is assigned elsewhere in this class.
     */
    public static class UploadSubjectArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Read through getUser; the upload serializer does not use it.
         */
        private UserInterface mUser;
        /**
         * Sent under the key MalfunctionClassId; a null id is written as JSON null because the
         * Gson instance serializes nulls.
         */
        private final String mSubjectId;

        public UploadSubjectArg(String subjectId) {
            this.mSubjectId = subjectId;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /**
     * Sends the "UploadSubject" call carrying the subject id as MalfunctionClassId.
     */
    public static class UploadSubject implements HttpRequestableV2 {
        private final UploadSubjectArg mArg;

        public UploadSubject(UploadSubjectArg and) {
            this.mArg = and;
        }

        @Override
        public String getMethodName() {
            return "UploadSubject";
        }

        @Override
        public String getMethodDescription() {
            return "Subject新增或编辑";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * The locale is not used; the payload's Language comes from the app configuration through
         * setBaseArguments.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadSubjectArg uploadSubjectArg) {
            return new UploadSubject(uploadSubjectArg);
        }

        /**
         * Payload example: {"Version":"1.0.0", base arguments...,
         * "MalfunctionClassId":"<mSubjectId>"}, wrapped as the single "JsonData" argument.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadSubjectArg> jsonSerializer;
            if (isOwnerSide()) {
               jsonSerializer = new JsonSerializer<UploadSubjectArg>() {
                    public JsonElement serialize(UploadSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("MalfunctionClassId", arg.mSubjectId);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<UploadSubjectArg>() {
                    public JsonElement serialize(UploadSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("MalfunctionClassId", arg.mSubjectId);
                        return jsonObject;
                    }
                };
            }

            Gson customGson = new GsonBuilder().registerTypeAdapter(UploadSubjectArg.class,
                    jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String notificationTasksListJson = customGson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", notificationTasksListJson),
            };
        }
    }

    /**
     * Tells the data manager whether the subject being edited was added locally; the disk-saving
     * answer is fixed.
     */
    public static class GetSubjectDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private boolean mIsSaveLocalInDisk;
        private boolean mIsLocalAdditionBuzObj;

        public GetSubjectDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Resets the field to false on every call and returns it, so the answer is false whatever
         * the field held before.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }
    }

    /**
     * Exposes the same id through getSubjectId and through getIdStr, the accessor the base detail
     * interface requires.
     */
    public static class GetSubjectDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mSubjectId;

        public GetSubjectDetailArg(String subjectId) {
            this.mSubjectId = subjectId;
        }

        public String getSubjectId() {
            return mSubjectId;
        }

        @Override
        public String getIdStr() {
            return mSubjectId;
        }
    }

    /**
     * Builds a detail request whose payload holds Version and the base arguments only, on both
     * sides.
     */
    public static class GetSubjectDetail implements HttpRequestableV2 {
        private GetSubjectDetailArg mArg;

        public GetSubjectDetail(GetSubjectDetailArg getSubjectDetailArg) {
            this.mArg = getSubjectDetailArg;
        }

        /**
         * The locale is not used; the language comes from the base arguments.
         */
        public static HttpRequestable newInstance(Locale locale, GetSubjectDetailArg arg) {
            return new GetSubjectDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "Subject单个详情";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Same Gson setup as the other JSON requests, with the result sent as the single
         * "JsonData" argument.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetSubjectDetailArg> jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetSubjectDetailArg>() {
                    public JsonElement serialize(GetSubjectDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetSubjectDetailArg>() {
                    public JsonElement serialize(GetSubjectDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        return jsonObject;
                    }
                };
            }

            Gson customGson = new GsonBuilder().registerTypeAdapter(GetSubjectDetailArg.class,
                    jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String notificationTasksListJson = customGson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", notificationTasksListJson),
            };
        }
    }

    /**
     * Carries the user for the list payload and a work tray id that callers read back through
     * getWorkTrayId; the list payload does not include the work tray id.
     */
    public static class GetSubjectListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private UserInterface mUser;
        private String mWorkTrayId;

        /**
         * Must be called before GetSubjectList.getHttpRequestArgs; the serializer dereferences
         * mUser on both sides.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setWorkTrayId(String workTrayId) {
            this.mWorkTrayId=workTrayId;
        }

        public String getWorkTrayId() {
            return mWorkTrayId;
        }
    }

    /**
     * Requests the subject list as "GetMalfunctionClass", with the category type chosen by side.
     */
    public static class GetSubjectList implements HttpRequestableV2 {
        private GetSubjectListArg mArg;

        public GetSubjectList(GetSubjectListArg getSubjectListArg) {
            mArg = getSubjectListArg;
        }

        public static HttpRequestable newInstance(Locale locale, GetSubjectListArg subjectListArg) {
            return new GetSubjectList(subjectListArg);
        }

        @Override
        public String getMethodName() {
            isOwnerSide();
            return "GetMalfunctionClass";
        }

        /**
         * The two descriptions document the Type values the serializer sends: the owner side's
         * list stops at 2, the other side's goes up to 6.
         */
        @Override
        public String getMethodDescription() {
            return isOwnerSide() ?
                    "1、作用：獲取事項分類與位置\n" +
                        "     * 2、参数：\n" +
                        "     * Type：long 1.事项類別 2.事項位置"
                          :
                    " 1、作用：獲取事項分類、位置、Type\n" +
                            "     * 2、参数：\n" +
                            "     * Type：long  1.事项類別(与Issue关联),2.位置,3.Type,4.LongItem,5.Issue, 6.Work Trade（与subject关联）"
                    ;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetSubjectListArg> jsonSerializer;
            // This is the only request in the file whose two branches differ: the owner side sends
            // Type 1, the other side Type 6, after the same Version, base arguments, UserToken and
            // UserId.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetSubjectListArg>() {
                    public JsonElement serialize(GetSubjectListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        jsonObject.addProperty("Type", 1);//1.事項類別
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetSubjectListArg>() {
                    public JsonElement serialize(GetSubjectListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                        jsonObject.addProperty("UserId", arg.mUser.getUserId());
                        jsonObject.addProperty("Type", 6);//6.Work Trade（與subject關聯）
                        return jsonObject;
                    }
                };
            }

            Gson customGson = new GsonBuilder().registerTypeAdapter(GetSubjectListArg.class,
                    jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            String notificationTasksListJson = customGson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", notificationTasksListJson),
            };
        }
    }

    /**
     * Holds a subject id for callers through getSubjectId; the multi-page request does not send
     * it.
     */
    public static class GetSubjectMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mSubjectId;

        public GetSubjectMultiListArg(String SubjectId) {
            this.mSubjectId = SubjectId;
        }

        public String getSubjectId() {
            return mSubjectId;
        }
    }

    /**
     * Paged request built on MultiPageRequesterV2, which holds the page number and the start tag
     * that getPage and getStartTag return.
     */
    public static class GetMultiSubjectList extends MultiPageRequesterV2 {
        private GetSubjectMultiListArg mArg;

        /**
         * Parameter order differs from the superclass: this takes (updateAt, page) but passes
         * super(page, updateAt).
         */
        public GetMultiSubjectList(String updateAt, int page, GetSubjectMultiListArg mSubjectId) {
            super(page, updateAt);
            mArg = mSubjectId;
        }

        /**
         * Starts paging at page 1 with a fixed start-time string as the update tag; the locale is
         * not used.
         */
        public static MutiPageRequester getInstance(GetSubjectMultiListArg arg, Locale locale) {
            String startupTime = "2015-08-01T00:00:00";
            return new GetMultiSubjectList(startupTime, 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetEstateList";
        }

        @Override
        public String getMethodDescription() {
            return "Subject多页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        /**
         * Unlike the other requests, the result is three plain arguments rather than a "JsonData"
         * string.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetSubjectMultiListArg> jsonSerializer;
            if (isOwnerSide()) {
                // Both branches would write Version, the base arguments, CurrentServerTime from
                // the superclass's start tag and page from its page number.
                jsonSerializer = new JsonSerializer<GetSubjectMultiListArg>() {
                    public JsonElement serialize(GetSubjectMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("CurrentServerTime",getStartTag());
                        jsonObject.addProperty("page",getPage());
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetSubjectMultiListArg>() {
                    public JsonElement serialize(GetSubjectMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("CurrentServerTime",getStartTag());
                        jsonObject.addProperty("page",getPage());
                        return jsonObject;
                    }
                };
            }
            Gson customGson = new GsonBuilder().registerTypeAdapter(GetSubjectMultiListArg.class,
                    jsonSerializer).serializeNulls().disableHtmlEscaping().create();
            customGson.toJson(mArg);

            // The array has a fixed size of three and holds, in order, AppMerchantId, ClientType
            // and Language.
            RequestArg[] arr = new RequestArg[3];
            arr[0] = new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID");
            // ClientType is sent as the same number 2 that setBaseArguments writes into the JSON
            // payloads.
            arr[1] = new RequestArg("ClientType", 2);
            // Calls the outer class's no-argument overload, so the language follows the app
            // configuration rather than any locale passed to getInstance.
            arr[2] = new RequestArg("Language", SubjectServerInterface.getLanguageId());

            return arr;
        }
    }
}
