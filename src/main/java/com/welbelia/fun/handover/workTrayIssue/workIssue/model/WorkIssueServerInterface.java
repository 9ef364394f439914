/*
 * Builds the server requests for work issues. Each request class turns its argument into a single
 * "JsonData" form argument that holds one JSON object. newBaseJson reads the shared fields from
 * the WorkTrayIssueModule singleton at the moment the args are built, each request adds its id
 * and, where present, user fields, and toJsonDataArgs serialises the object. Five of the requests
 * share WorkIssueIdRequest and differ only in the id key and whether a user is attached. The
 * multi-page list extends MultiPageRequesterV2 instead and also sends a start tag and a page
 * number.
 */
package com.welbelia.fun.handover.workTrayIssue.workIssue.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.handover.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 工单（Issue）的后台请求；请求体以 "JsonData" 一个参数发出
 */
public class WorkIssueServerInterface {

    /**
     * Hands the three candidate ids 3, 2 and 1 to SysRes, which picks one by language mode; the
     * result is what gets sent as "Language".
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * 各请求共有的参数：版本、MasterSecret、小区、设备、客户端类型与语言
     */
    private static JsonObject newBaseJson() {
        // Every value is read from the module singleton on each call, so the module must already
        // hold a server option, an estate and a context. A language change takes effect in the
        // next request that is built.
        WorkTrayIssueModule module = WorkTrayIssueModule.getInstance();
        JsonObject obj = new JsonObject();
        obj.addProperty("Version", "1.0.0");
        obj.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        obj.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        obj.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        obj.addProperty("ClientType", 2);
        obj.addProperty("Language", getLanguageId(module.getLanguageMode()));
        return obj;
    }

    private static RequestArg[] toJsonDataArgs(JsonObject obj) {
        String json = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(obj);
        return new RequestArg[]{new RequestArg("JsonData", json)};
    }

    /**
     * 只带工单 id 的请求
     */
    private abstract static class WorkIssueIdRequest implements HttpRequestableV2 {
        private final String mWorkIssueId;
        /**
         * This is null for the upload, delete and detail requests, which then carry no UserToken
         * or UserId. The edit and list requests copy it from their argument when they are
         * constructed.
         */
        private final UserInterface mUser;

        WorkIssueIdRequest(String workIssueId, UserInterface user) {
            mWorkIssueId = workIssueId;
            mUser = user;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Fields go in this order: base fields, then UserToken and UserId only when a user was
            // given, then the id under getIdKey(). Example: GetWorkIssueList with tray id "T1" and
            // a user gives the base fields, UserToken, UserId and WorkTrayMalfunctionClassId "T1".
            // UploadWorkIssue with issue id "I1" gives the base fields and IssueMalfunctionClassId
            // "I1" only.
            JsonObject obj = newBaseJson();
            if (mUser != null) {
                obj.addProperty("UserToken", mUser.getUserToken());
                obj.addProperty("UserId", mUser.getUserId());
            }
            obj.addProperty(getIdKey(), mWorkIssueId);
            return toJsonDataArgs(obj);
        }

        /**
         * This is the key the id is sent under. A subclass that sends another kind of id overrides
         * it, as GetWorkIssueList does for the tray id.
         */
        String getIdKey() {
            return "IssueMalfunctionClassId";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class UploadWorkIssueArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mWorkIssueId;

        public UploadWorkIssueArg(String workIssueId) {
            mWorkIssueId = workIssueId;
        }
    }

    public static class UploadWorkIssue extends WorkIssueIdRequest {
        public UploadWorkIssue(UploadWorkIssueArg arg) {
            super(arg.mWorkIssueId, null);
        }

        /**
         * languageMode is not read here; the language in the body comes from the module when the
         * args are built.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadWorkIssueArg arg) {
            return new UploadWorkIssue(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadWorkIssue";
        }

        @Override
        public String getMethodDescription() {
            return "WorkIssue新增或编辑";
        }
    }

    public static class DeleteWorkIssueArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mWorkIssueId;

        public DeleteWorkIssueArg(String workIssueId) {
            mWorkIssueId = workIssueId;
        }
    }

    public static class DeleteWorkIssue extends WorkIssueIdRequest {
        public DeleteWorkIssue(DeleteWorkIssueArg arg) {
            super(arg.mWorkIssueId, null);
        }

        public static HttpRequestable newInstance(Locale languageMode, DeleteWorkIssueArg arg) {
            return new DeleteWorkIssue(arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteWorkIssue";
        }

        @Override
        public String getMethodDescription() {
            return "WorkIssue删除";
        }
    }

    public static class EditWorkIssueArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private final String mWorkIssueId;
        /**
         * Stays null until setUser runs. EditWorkIssue copies it at construction, so a later
         * setUser does not reach a request that has already been built.
         */
        private UserInterface mUser;

        public EditWorkIssueArg(String workIssueId) {
            mWorkIssueId = workIssueId;
        }

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class EditWorkIssue extends WorkIssueIdRequest {
        public EditWorkIssue(EditWorkIssueArg arg) {
            super(arg.mWorkIssueId, arg.mUser);
        }

        @Override
        public String getMethodName() {
            return "EditWorkIssue";
        }

        @Override
        public String getMethodDescription() {
            return "WorkIssue編輯或更改";
        }
    }

    public static class GetWorkIssueDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mWorkIssueId;

        public GetWorkIssueDetailArg(String workIssueId) {
            mWorkIssueId = workIssueId;
        }

        @Override
        public String getIdStr() {
            // The issue id doubles as this argument's id string, the same value that is sent as
            // IssueMalfunctionClassId.
            return mWorkIssueId;
        }
    }

    public static class GetWorkIssueDetail extends WorkIssueIdRequest {
        public GetWorkIssueDetail(GetWorkIssueDetailArg arg) {
            super(arg.mWorkIssueId, null);
        }

        public static HttpRequestable newInstance(Locale languageMode, GetWorkIssueDetailArg arg) {
            return new GetWorkIssueDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetWorkIssueDetail";
        }

        @Override
        public String getMethodDescription() {
            return "WorkIssue单个详情";
        }
    }

    public static class GetWorkIssueDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        @Override
        public boolean isLocalAdditionBuzObj() {
            return false;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    public static class GetWorkIssueListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private final String mWorkTrayId;
        /**
         * This must be set through setUser before GetWorkIssueList is constructed, because that is
         * when it is read. If it is null, the list request goes out without UserToken and UserId.
         */
        private UserInterface mUser;

        public GetWorkIssueListArg(String workTrayId) {
            mWorkTrayId = workTrayId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetWorkIssueList extends WorkIssueIdRequest {
        public GetWorkIssueList(GetWorkIssueListArg arg) {
            // The tray id travels through the id-only base class. The getIdKey override below
            // sends it as WorkTrayMalfunctionClassId instead of under the issue key.
            super(arg.mWorkTrayId, arg.mUser);
        }

        public static HttpRequestable newInstance(Locale languageMode, GetWorkIssueListArg arg) {
            return new GetWorkIssueList(arg);
        }

        @Override
        String getIdKey() {
            return "WorkTrayMalfunctionClassId";
        }

        @Override
        public String getMethodName() {
            return "GetWorkIssueList";
        }

        @Override
        public String getMethodDescription() {
            return "某工作盘下的 WorkIssue 列表";
        }
    }

    public static class GetWorkIssueMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mWorkTrayId;

        public GetWorkIssueMultiListArg(String workTrayId) {
            mWorkTrayId = workTrayId;
        }
    }

    public static class GetMultiWorkIssueList extends MultiPageRequesterV2 {
        private final GetWorkIssueMultiListArg mArg;

        public GetMultiWorkIssueList(String startTag, int page, GetWorkIssueMultiListArg arg) {
            // The superclass takes the page first and the start tag second, the reverse of this
            // constructor's order.
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetWorkIssueMultiListArg arg, Locale languageMode) {
            // Always builds a page-1 requester with a fixed start tag; languageMode is not read.
            return new GetMultiWorkIssueList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // No user fields are sent. The body is the base fields plus the tray id, the start tag
            // as CurrentServerTime and the page number; the last two come from
            // MultiPageRequesterV2.
            JsonObject obj = newBaseJson();
            obj.addProperty("WorkTrayMalfunctionClassId", mArg.mWorkTrayId);
            obj.addProperty("CurrentServerTime", getStartTag());
            obj.addProperty("page", getPage());
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            return "GetMultiWorkIssueList";
        }

        @Override
        public String getMethodDescription() {
            return "WorkIssue多页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
