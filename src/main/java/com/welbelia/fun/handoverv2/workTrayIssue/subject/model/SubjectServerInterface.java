/*
 * Builds the request objects for subject server calls. Each nested request class pairs with an
 * argument class and, when asked for its arguments, serializes that argument with a custom Gson
 * serializer into a single JsonData parameter. Every serializer first writes a Version string and
 * then the shared fields from setBaseArguments. Those fields read the master secret, estate,
 * context and owner-side flag from the SubjectModule singleton, so that module must be set up
 * before any arguments are built. The owner-side flag is read on each getHttpRequestArgs call and
 * picks which serializer runs, while the multi-page list request returns directly built arguments.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.SubjectModule;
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

public class SubjectServerInterface {
    /**
     * Maps a locale to a numeric language id by handing three candidate ids to
     * SysRes.chooseContentAccordingToLanguageMode, which selects one for that locale.
     * DeleteSubject's factory calls it directly, and the no-argument overload uses it for the
     * Language field.
     */
    private static Integer getLanguageId(Locale language) {
        return SysRes.chooseContentAccordingToLanguageMode(language,
                Integer.valueOf(3),
                Integer.valueOf(2),
                Integer.valueOf(1)
        );
    }

    /**
     * Read fresh on every call, so a change of side in SubjectModule changes which serializer any
     * later request uses.
     */
    private static boolean isOwnerSide() {
        return SubjectModule.getInstance().isOwnerSide();
    }

    /**
     * Taken from the module's background server option and sent in every JSON payload as
     * MasterSecret.
     */
    private static String getMasterSecret() {
        return SubjectModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the language mode from the app configuration, not any locale passed to the factories
     * below.
     */
    private static Integer getLanguageId() {
        return getLanguageId(BaseAppConfiguration.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(SubjectModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return SubjectModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Adds the fields common to every JSON payload. JsonObject keeps insertion order and callers
     * add Version first, so an upload payload reads Version, MasterSecret, AppEstateId,
     * DeviceInfo, ClientType, Language, then MalfunctionClassId. ClientType is fixed at 2 for
     * every payload.
     */
    private static void setBaseArguments(final JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", Integer.valueOf(2));
        jsonObject.addProperty("Language", getLanguageId());
    }
    /**
     * Upload request for one subject that sends the argument's subject id as MalfunctionClassId.
     */
    public static class UploadSubject implements HttpRequestableV2 {

        private final UploadSubjectArg mArg;

        public UploadSubject(final UploadSubjectArg arg) {
            mArg = arg;
        }

        /**
         * Wraps the argument in a new request; the payload's language comes from setBaseArguments.
         */
        public static HttpRequestable newAdditionInstance(Locale Language, UploadSubjectArg arg) {
            return new UploadSubject(arg);
        }


        /**
         * Builds a new Gson per call with the side-specific serializer, so the output reflects
         * module state at send time. serializeNulls keeps keys whose value is null, such as a null
         * subject id, as JSON null instead of dropping them. disableHtmlEscaping leaves characters
         * like < and & unescaped. If mArg is null, Gson writes the literal null without calling
         * the serializer.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Both branches write Version, the base arguments and MalfunctionClassId from the
            // argument's subject id.
            final JsonSerializer<UploadSubjectArg> serializer = isOwnerSide() ? new JsonSerializer<UploadSubjectArg>() {

                @Override
                public JsonElement serialize(UploadSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    jsonObject.addProperty("MalfunctionClassId", arg.mSubjectId);
                    return jsonObject;
                }

            } : new JsonSerializer<UploadSubjectArg>() {

                @Override
                public JsonElement serialize(UploadSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    jsonObject.addProperty("MalfunctionClassId", arg.mSubjectId);
                    return jsonObject;
                }

            };
            final Gson gson = new GsonBuilder()
                    .registerTypeAdapter(UploadSubjectArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            final String jsonData = gson.toJson(mArg);

            // The whole payload travels as one request argument named JsonData; the other request
            // classes in this file return the same shape.
            return new RequestArg[]{new RequestArg("JsonData", jsonData),};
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
    }

    /**
     * Argument for UploadSubject; its subject id is fixed at construction and read directly by the
     * serializer through the private field.
     */
    public static class UploadSubjectArg implements BaseBuzObjDataManager.UploadBuzObjArg {

        private final String mSubjectId;
        private UserInterface mUser;

        public UploadSubjectArg(final String subjectId) {
            mSubjectId = subjectId;
        }

        public UserInterface getUser() {
            return mUser;
        }

    }

    /**
     * Argument for GetSubjectDetail; getIdStr and getSubjectId both return the id given to the
     * constructor.
     */
    public static class GetSubjectDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {

        private final String mSubjectId;

        public GetSubjectDetailArg(final String subjectId) {
            mSubjectId = subjectId;
        }


        public String getSubjectId() {
            return mSubjectId;
        }

        @Override
        public String getIdStr() {
            return mSubjectId;
        }
    }

    public static class GetSubjectDetail implements HttpRequestableV2 {

        private GetSubjectDetailArg mArg;

        public GetSubjectDetail(GetSubjectDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale Language,GetSubjectDetailArg arg) {
            return new GetSubjectDetail(arg);
        }

        /**
         * Serialization follows the same steps as UploadSubject, but the payload carries only
         * Version and the base arguments, with no field from the detail argument.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            final JsonSerializer<GetSubjectDetailArg> serializer = isOwnerSide() ? new JsonSerializer<GetSubjectDetailArg>() {

                @Override
                public JsonElement serialize(GetSubjectDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    return jsonObject;
                }

            } : new JsonSerializer<GetSubjectDetailArg>() {

                @Override
                public JsonElement serialize(GetSubjectDetailArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    return jsonObject;
                }

            };
            final Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetSubjectDetailArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            final String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData),};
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
    }

    /**
     * List request whose payload differs by side and depends on the user set on its argument.
     */
    public static class GetSubjectList implements HttpRequestableV2 {
        private GetSubjectListArg mArg;
        public GetSubjectList(GetSubjectListArg arg){
            this.mArg = arg;

        }

        public static HttpRequestable newInstance(Locale language, GetSubjectListArg arg) {
            return new GetSubjectList(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The owner side sends Type 1. The other side sends Type 7 plus HouseFloorInfoId 1 and
            // the argument's LocationMalfunctionClassId, which goes out as JSON null if never set.
            // Both sides read arg.mUser for UserToken and UserId, so setUser must be called before
            // the arguments are built, or serialization throws a NullPointerException.
            final JsonSerializer<GetSubjectListArg> serializer = isOwnerSide() ? new JsonSerializer<GetSubjectListArg>() {

                @Override
                public JsonElement serialize(GetSubjectListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                    jsonObject.addProperty("UserId", arg.mUser.getUserId());
                    jsonObject.addProperty("Type", Integer.valueOf(1));
                    return jsonObject;
                }

            } : new JsonSerializer<GetSubjectListArg>() {

                @Override
                public JsonElement serialize(GetSubjectListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                    jsonObject.addProperty("UserId", arg.mUser.getUserId());
                    jsonObject.addProperty("Type", Integer.valueOf(7));
                    jsonObject.addProperty("HouseFloorInfoId", Integer.valueOf(1));
                    jsonObject.addProperty("LocationMalfunctionClassId",arg.LocationMalfunctionClassId);
                    return jsonObject;
                }

            };
            final Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetSubjectListArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            final String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData),};
        }

        @Override
        public String getMethodName() {
            // Both sides return the same method name.
            return isOwnerSide()?"GetMalfunctionClass":"GetMalfunctionClass";
        }

        @Override
        public String getMethodDescription() {
            // Returns a side-specific description string.
            return isOwnerSide()?
                    "1、作用：獲取事項分類與位置\n" +
                    "     * 2、参数：\n" +
                            "     * Type：long 1.事项類別 2.事項位置":
                    " 1、作用：獲取事項分類、位置、Type\n" +
                    "     * 2、参数：\n" +
                            "     * Type：long  1.事项類別(与Issue关联),2.位置,3.Type,4.LongItem,5.Issue, 6.Work Trade（与subject关联）";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


    /**
     * Filled through setters rather than a constructor. Both serializers need mUser, and only the
     * non-owner one reads LocationMalfunctionClassId. The work tray id is kept for callers and is
     * not serialized.
     */
    public static class GetSubjectListArg implements BaseBuzObjDataManager.GetBuzObjListArg{
        private UserInterface mUser;
        private String LocationMalfunctionClassId;
        private String mWorkTrayId;

        public void setLocationMalfunctionClassId(String LocationMalfunctionClassId) {
            this.LocationMalfunctionClassId = LocationMalfunctionClassId;
        }

        public void setUser(UserInterface User) {
            this.mUser = User;
        }

        public void setWorkTrayId(String mWorkTrayId) {
            this.mWorkTrayId = mWorkTrayId;
        }

        public String getWorkTrayId() {
            return mWorkTrayId;
        }
    }


    /**
     * Delete request whose payload holds only Version and the base arguments.
     */
    public static class DeleteSubject implements HttpRequestableV2 {

        private int Language;
        private String userId;
        private String UserToken;


        private DeleteSubjectArg mArg;

        public DeleteSubject(int languageId, final DeleteSubjectArg arg) {
            mArg = arg;
            this.Language = languageId;
        }

        /**
         * Converts the locale to a language id with getLanguageId(Locale) before construction; the
         * JSON Language field still comes from the configured mode in setBaseArguments.
         */
        public static HttpRequestable newInstance(final Locale Language,DeleteSubjectArg arg) {
            final int languageId = getLanguageId(Language);
            return new DeleteSubject(languageId, arg);
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {
            final JsonSerializer<DeleteSubjectArg> serializer = isOwnerSide() ? new JsonSerializer<DeleteSubjectArg>() {

                @Override
                public JsonElement serialize(DeleteSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    return jsonObject;
                }

            } : new JsonSerializer<DeleteSubjectArg>() {

                @Override
                public JsonElement serialize(DeleteSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    return jsonObject;
                }

            };
            final Gson gson = new GsonBuilder()
                    .registerTypeAdapter(DeleteSubjectArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            final String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData),};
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
    }

    public static class DeleteSubjectArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

        public DeleteSubjectArg(final String subjectId) {
        }
    }

    /**
     * Flags for fetching a subject for editing; whether it is a locally added object is fixed at
     * construction.
     */
    public static class GetSubjectDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{

        private boolean mIsLocalAdditionBuzObj;
        private boolean mIsSaveLocalInDisk;

        public GetSubjectDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            this.mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        /**
         * Assigns false to the field before returning it, so this returns false whatever the field
         * held.
         */
        @Override
        public boolean isSaveLocalInDisk() {
            mIsSaveLocalInDisk = false;
            return mIsSaveLocalInDisk;
        }



    }

    /**
     * Edit request that identifies the caller through the user on its argument.
     */
    public static class EditSubject implements HttpRequestableV2{
        private EditSubjectArg mArg;

        public EditSubject(EditSubjectArg arg) {
            this.mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Both branches write Version, the base arguments, UserToken and UserId. Because mUser
            // is dereferenced, setUser on the argument must run before getHttpRequestArgs.
            final JsonSerializer<EditSubjectArg> serializer = isOwnerSide() ? new JsonSerializer<EditSubjectArg>() {

                @Override
                public JsonElement serialize(EditSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                    jsonObject.addProperty("UserId", arg.mUser.getUserId());
                    return jsonObject;
                }

            } : new JsonSerializer<EditSubjectArg>() {

                @Override
                public JsonElement serialize(EditSubjectArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", arg.mUser.getUserToken());
                    jsonObject.addProperty("UserId", arg.mUser.getUserId());
                    return jsonObject;
                }

            };
            final Gson gson = new GsonBuilder()
                    .registerTypeAdapter(EditSubjectArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            final String jsonData = gson.toJson(mArg);

            return new RequestArg[]{new RequestArg("JsonData", jsonData),};
        }





        @Override
        public String getMethodName() {
            return "EditSubject";
        }

        @Override
        public String getMethodDescription() {
            return "Subject編輯或更改";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Argument for EditSubject; the user is supplied through setUser.
     */
    public static class EditSubjectArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        private UserInterface mUser;
        public EditSubjectArg(final String subjectId) {
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

    }

    /**
     * Paged request built on MultiPageRequesterV2, whose getPage and getStartTag supply the page
     * number and start tag the serializers read.
     */
    public static class GetMultiSubjectList extends MultiPageRequesterV2 {

        private GetSubjectMultiListArg mArg;

        public GetMultiSubjectList(String startTag, int page, GetSubjectMultiListArg arg) {
            // The superclass takes page first and start tag second, the reverse of this
            // constructor's parameter order.
            super(page, startTag);
            mArg = arg;
        }


        /**
         * Starts paging at page 1 with a fixed timestamp as the start tag.
         */
        public static MutiPageRequester getInstance(GetSubjectMultiListArg arg, Locale language) {
            return new GetMultiSubjectList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Each branch writes Version, the base arguments, the start tag as CurrentServerTime
            // and the page number.
            final JsonSerializer<GetSubjectMultiListArg> serializer = isOwnerSide() ? new JsonSerializer<GetSubjectMultiListArg>() {

                @Override
                public JsonElement serialize(GetSubjectMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("page", getPage());
                    return jsonObject;
                }

            } : new JsonSerializer<GetSubjectMultiListArg>() {

                @Override
                public JsonElement serialize(GetSubjectMultiListArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    final JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    SubjectServerInterface.setBaseArguments(jsonObject);
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("page", getPage());
                    return jsonObject;
                }

            };
            final Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetSubjectMultiListArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();
            // Serialized but not sent; only the base arguments below are passed
            final String jsonData = gson.toJson(mArg);

            // Returns three arguments built directly. ClientType is 2 and Language is the id from
            // the app configuration, the same values setBaseArguments writes into JSON payloads.
            return new RequestArg[]{new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID"), new RequestArg("ClientType", 2), new RequestArg("Language", SubjectServerInterface.getLanguageId())};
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

    }

    /**
     * Argument for GetMultiSubjectList holding a subject id set once at construction.
     */
    public static class GetSubjectMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg{
        private final String mSubjectId;

        public GetSubjectMultiListArg(final String subjectId) {
            mSubjectId = subjectId;
        }


        public String getSubjectId() {
            return mSubjectId;
        }
    }

}
