/*
 * Builds the sample's server requests, each posting a single JsonData argument. newJsonData
 * gathers the common fields from ActivityRegisterModule, adds UserId and UserToken when the
 * argument has a user, then lets the argument add its own fields through addProperties.
 * toRequestArgs wraps the serialized JSON. Arguments extend UserArg so a user can be set before
 * the request is built, and each request keeps its argument until getHttpRequestArgs runs. The
 * paged list request also sends its start tag and page.
 */
package com.welbelia.fun.l_register_activity.sample.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 示例的后台接口。每个请求只有一个参数 JsonData：Version、基本参数（MasterSecret、DeviceInfo、
 * ClientType、Language），有用户时加 UserId、UserToken，再加各参数自己的字段
 */
public class SampleServerInterface {

    /**
     * Looked up on every request, so settings from a later init are picked up.
     */
    private static ActivityRegisterModule getModule() {
        return ActivityRegisterModule.getInstance();
    }

    /**
     * @param arg 为 null 时只有基本参数
     */
    private static JsonObject newJsonData(UserArg arg) {
        // Fields go in order: version, common fields, user, then the argument's own. Since
        // addProperty replaces an existing key, an argument can overwrite an earlier field of the
        // same name.
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        // Throws NullPointerException if ActivityRegisterModule.init has not set a server option.
        jobj.addProperty("MasterSecret", getModule().getBgServerOption().getMasterSecret());
        jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(getModule().getContext()));
        jobj.addProperty("ClientType", 2);
        // Maps the module locale to 3, 2 or 1, the same values as getLanguageType.
        jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(getModule().getLanguageMode(), 3, 2, 1));
        if (arg != null) {
            // An argument without a user still adds its own fields, just without credentials.
            if (arg.getUser() != null) {
                jobj.addProperty("UserId", arg.getUser().getUserId());
                jobj.addProperty("UserToken", arg.getUser().getUserToken());
            }
            arg.addProperties(jobj);
        }
        return jobj;
    }

    private static RequestArg[] toRequestArgs(JsonObject jsonData) {
        // One form argument named JsonData that holds the JSON text.
        return new RequestArg[]{new RequestArg("JsonData", jsonData.toString())};
    }

    /**
     * Shared base for the single-call requests; all of them report a null type tag.
     */
    private abstract static class JsonDataRequest implements HttpRequestableV2 {
        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 参数的基类：发出请求的用户，及参数自己的字段
     */
    public abstract static class UserArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Set through setUser before the request is built; while null, no credentials are sent.
         */
        private UserInterface mUser;

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }

        /**
         * Package-private hook; the base adds nothing, so an argument without fields sends only
         * the common ones.
         */
        void addProperties(JsonObject jobj) {
        }
    }

    public static class UploadSampleArg extends UserArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mSampleId;

        public UploadSampleArg(String id) {
            mSampleId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            // Used for both addition and modification, so its SampleId goes out in both cases.
            jobj.addProperty("SampleId", mSampleId);
        }
    }

    /**
     * 新增或修改示例：修改时参数带 SampleId
     */
    public static class UploadSample extends JsonDataRequest {
        /**
         * Typed as UserArg so it can hold either an addition argument or the wrapped modification.
         */
        private final UserArg mArg;

        public UploadSample(UserArg arg) {
            mArg = arg;
        }

        /**
         * The locale is unused; the language comes from the module.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadSampleArg arg) {
            return new UploadSample(arg);
        }

        /**
         * @param sampleId 不为 null 时代替参数中的 SampleId
         */
        public static HttpRequestable newModificationInstance(final String sampleId, Locale locale, final ModifySampleArg arg) {
            // Wraps the modify argument: its fields are written first, then a non-null sampleId
            // replaces SampleId. For example, ModifySampleArg("a") with sampleId "b" sends
            // SampleId b, and with null it sends a.
            UserArg modification = new UserArg() {
                @Override
                void addProperties(JsonObject jobj) {
                    arg.addProperties(jobj);
                    if (sampleId != null) {
                        jobj.addProperty("SampleId", sampleId);
                    }
                }
            };
            // The wrapper has its own user field, so the user is copied now; a user set on arg
            // later is not seen.
            modification.setUser(arg.getUser());
            return new UploadSample(modification);
        }

        @Override
        public String getMethodName() {
            return "UploadSample";
        }

        @Override
        public String getMethodDescription() {
            return "string UploadSample(string JsonData) 新增或修改示例";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON is rebuilt on each call, so it reflects the module settings and argument at
            // send time.
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Carries the id of the sample to delete as SampleId.
     */
    public static class DeleteSampleArg extends UserArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mSampleId;

        public DeleteSampleArg(String id) {
            mSampleId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("SampleId", mSampleId);
        }
    }

    public static class DeleteSample extends JsonDataRequest {
        private final DeleteSampleArg mArg;

        public DeleteSample(DeleteSampleArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, DeleteSampleArg arg) {
            return new DeleteSample(arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteSample";
        }

        @Override
        public String getMethodDescription() {
            return "string DeleteSample(string JsonData) 刪除示例";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class GetSampleDetailArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mSampleId;

        public GetSampleDetailArg(String id) {
            mSampleId = id;
        }

        /**
         * Exposes the same id that addProperties sends as SampleId.
         */
        @Override
        public String getIdStr() {
            return mSampleId;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("SampleId", mSampleId);
        }
    }

    /**
     * Not a UserArg and never serialized here; it only reports whether the object is a local
     * addition, and it always answers false about saving on disk.
     */
    public static class GetSampleDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetSampleDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    public static class GetSampleDetail extends JsonDataRequest {
        private final GetSampleDetailArg mArg;

        public GetSampleDetail(GetSampleDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetSampleDetailArg arg) {
            return new GetSampleDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetSampleDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetSampleDetail(string JsonData) 獲取詳情：示例";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Has no fields of its own, so the list request sends only the common and user fields.
     */
    public static class GetSampleListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public static class GetSampleList extends JsonDataRequest {
        private final GetSampleListArg mArg;

        public GetSampleList(GetSampleListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetSampleListArg arg) {
            return new GetSampleList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetSampleList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetSampleList(string JsonData) 獲取列表：示例";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Like the single-page argument, it adds no fields; paging comes from the request.
     */
    public static class GetSampleMultiListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
    }

    /**
     * Paged request; the base holds the page and start tag, which getHttpRequestArgs adds to the
     * JSON.
     */
    public static class GetMultiSampleList extends MultiPageRequesterV2 {
        private final GetSampleMultiListArg mArg;

        public GetMultiSampleList(String startTag, int page, GetSampleMultiListArg arg) {
            // The super call takes page first, then start tag, the reverse of this constructor's
            // order.
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetSampleMultiListArg arg, Locale locale) {
            // Always starts at page 1 with a fixed start time as the tag; the locale is unused.
            return new GetMultiSampleList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetMultiSampleList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetMultiSampleList(string JsonData) 分頁獲取示例列表";
        }

        /**
         * Overridden here because this class does not extend JsonDataRequest.
         */
        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData(mArg);
            // Added after the argument's fields, so these two keys win over any field with the
            // same name.
            jobj.addProperty("CurrentServerTime", getStartTag());
            jobj.addProperty("page", getPage());
            return toRequestArgs(jobj);
        }
    }

    /**
     * Not an upload argument itself; newModificationInstance wraps it to send it as UploadSample.
     */
    public static class ModifySampleArg extends UserArg {
        private final String mSampleId;

        public ModifySampleArg(String id) {
            mSampleId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("SampleId", mSampleId);
        }
    }
}
