/*
 * Builds the request objects for the work tray screens. Each nested request class takes an
 * argument object and starts from the common fields made by newBaseJson. Some also add user
 * credentials through addUser. Each then appends its own ids and serializes everything into a
 * single JsonData argument through toJsonDataArgs. Every base field is read from the
 * WorkTrayIssueModule singleton when getHttpRequestArgs runs, so the module must already hold its
 * server option, estate, context and language. The Locale parameters of the factory methods are
 * not used, and every request here returns null from getTypeTag.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.WorkTrayIssueModule;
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
 * 工作盘（缺陷大类，其下为 Subject 与 Issue）的后台请求；请求体以 "JsonData" 一个参数发出
 */
public class WorkTrayServerInterface {

    /**
     * Maps the module's language mode to the numeric Language field by handing SysRes three
     * candidate ids in the order 3, 2, 1; changing that order changes the id sent for each mode.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * 各请求共有的参数：版本、MasterSecret、小区、设备、客户端类型与语言
     */
    private static JsonObject newBaseJson() {
        // The module is looked up each time a request is built, so a request object created before
        // the module is re-initialised but built after it carries the newer settings.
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

    /**
     * Only the list and edit requests add credentials; the user must be non-null, since both
     * getters are called on it.
     */
    private static void addUser(JsonObject obj, UserInterface user) {
        obj.addProperty("UserToken", user.getUserToken());
        obj.addProperty("UserId", user.getUserId());
    }

    private static RequestArg[] toJsonDataArgs(JsonObject obj) {
        // serializeNulls keeps properties whose value is null, for example an unset
        // HouseFloorInfoId, as explicit JSON nulls instead of dropping the key;
        // disableHtmlEscaping sends characters such as < and & literally instead of as unicode
        // escapes.
        String json = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(obj);
        return new RequestArg[]{new RequestArg("JsonData", json)};
    }

    /**
     * 单位（HouseFloorInfoId）某位置类别下的工作盘列表
     */
    public static class GetWorkTrayListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /**
         * These fields are read directly by GetWorkTrayList through the enclosing class; nothing
         * else exposes them.
         */
        private final String mHouseFloorInfoId;
        private final UserInterface mUser;
        private final String mLocationMalfunctionClassId;

        public GetWorkTrayListArg(String houseFloorInfoId, UserInterface user, String locationMalfunctionClassId) {
            mHouseFloorInfoId = houseFloorInfoId;
            mUser = user;
            mLocationMalfunctionClassId = locationMalfunctionClassId;
        }
    }

    public static class GetWorkTrayList implements HttpRequestableV2 {
        private final GetWorkTrayListArg mArg;

        public GetWorkTrayList(GetWorkTrayListArg arg) {
            mArg = arg;
        }

        /**
         * languageMode is ignored; the Language field comes from the module instead.
         */
        public static HttpRequestable newInstance(Locale languageMode, GetWorkTrayListArg arg) {
            return new GetWorkTrayList(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject obj = newBaseJson();
            // The user given to the argument's constructor must not be null, because addUser calls
            // its getters.
            addUser(obj, mArg.mUser);
            // 6：Work Trade（与 Subject 关联）
            obj.addProperty("Type", 6);
            // Both ids are added as given; a null id still reaches the server as an explicit null
            // because of serializeNulls.
            obj.addProperty("HouseFloorInfoId", mArg.mHouseFloorInfoId);
            obj.addProperty("LocationMalfunctionClassId", mArg.mLocationMalfunctionClassId);
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            // The list is served by the GetMalfunctionClass method; the other requests in this
            // file send the work tray id under the MalfunctionClassId key.
            return "GetMalfunctionClass";
        }

        @Override
        public String getMethodDescription() {
            return "获取某位置类别下的工作盘（Type 6 Work Trade，含 Subject 与 Issue）";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * getIdStr returns the same id that GetWorkTrayDetail sends as MalfunctionClassId.
     */
    public static class GetWorkTrayDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mWorkTrayId;

        public GetWorkTrayDetailArg(String workTrayId) {
            mWorkTrayId = workTrayId;
        }

        @Override
        public String getIdStr() {
            return mWorkTrayId;
        }
    }

    public static class GetWorkTrayDetail implements HttpRequestableV2 {
        private final GetWorkTrayDetailArg mArg;

        public GetWorkTrayDetail(GetWorkTrayDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetWorkTrayDetailArg arg) {
            return new GetWorkTrayDetail(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject obj = newBaseJson();
            // No user credentials are added here, unlike the list and edit requests; the detail is
            // keyed only by the work tray id.
            obj.addProperty("MalfunctionClassId", mArg.mWorkTrayId);
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            return "GetWorkTrayDetail";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray单个详情";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Both flags are false: a work tray opened for editing is not treated as a locally added
     * object and is not saved to disk.
     */
    public static class GetWorkTrayDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        @Override
        public boolean isLocalAdditionBuzObj() {
            return false;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    public static class UploadWorkTrayArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mWorkTrayId;

        public UploadWorkTrayArg(String workTrayId) {
            mWorkTrayId = workTrayId;
        }
    }

    public static class UploadWorkTray implements HttpRequestableV2 {
        private final UploadWorkTrayArg mArg;

        public UploadWorkTray(UploadWorkTrayArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadWorkTrayArg arg) {
            return new UploadWorkTray(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject obj = newBaseJson();
            // Upload sends only the base fields and the id, and newAdditionInstance is its only
            // factory.
            obj.addProperty("MalfunctionClassId", mArg.mWorkTrayId);
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            return "UploadWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray新增或编辑";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class DeleteWorkTrayArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mWorkTrayId;

        public DeleteWorkTrayArg(String workTrayId) {
            mWorkTrayId = workTrayId;
        }
    }

    public static class DeleteWorkTray implements HttpRequestableV2 {
        private final DeleteWorkTrayArg mArg;

        public DeleteWorkTray(DeleteWorkTrayArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, DeleteWorkTrayArg arg) {
            return new DeleteWorkTray(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject obj = newBaseJson();
            obj.addProperty("MalfunctionClassId", mArg.mWorkTrayId);
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            return "DeleteWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray删除";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class EditWorkTrayArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private final String mWorkTrayId;
        /**
         * Not final and not set by the constructor: it stays null until setUser is called, and
         * EditWorkTray.getHttpRequestArgs passes it to addUser, which dereferences it, so setUser
         * must run before the request is built.
         */
        private UserInterface mUser;

        public EditWorkTrayArg(String workTrayId) {
            mWorkTrayId = workTrayId;
        }

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class EditWorkTray implements HttpRequestableV2 {
        private final EditWorkTrayArg mArg;

        public EditWorkTray(EditWorkTrayArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject obj = newBaseJson();
            addUser(obj, mArg.mUser);
            obj.addProperty("MalfunctionClassId", mArg.mWorkTrayId);
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            return "EditWorkTray";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray編輯或更改";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    public static class GetWorkTrayMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mWorkTrayId;

        public GetWorkTrayMultiListArg(String workTrayId) {
            mWorkTrayId = workTrayId;
        }
    }

    public static class GetMultiWorkTrayList extends MultiPageRequesterV2 {
        private final GetWorkTrayMultiListArg mArg;

        /**
         * This constructor takes the start tag first and the page second, but passes them to the
         * superclass as page first, start tag second.
         */
        public GetMultiWorkTrayList(String startTag, int page, GetWorkTrayMultiListArg arg) {
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetWorkTrayMultiListArg arg, Locale languageMode) {
            // Every paged load starts at page 1 with a fixed initial start tag; languageMode is
            // ignored.
            return new GetMultiWorkTrayList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject obj = newBaseJson();
            obj.addProperty("MalfunctionClassId", mArg.mWorkTrayId);
            // The superclass's current start tag and page number are sent as CurrentServerTime and
            // page, so the server receives whatever values the paging base class holds when the
            // request is built.
            obj.addProperty("CurrentServerTime", getStartTag());
            obj.addProperty("page", getPage());
            return toJsonDataArgs(obj);
        }

        @Override
        public String getMethodName() {
            return "GetMultiWorkTrayList";
        }

        @Override
        public String getMethodDescription() {
            return "WorkTray多页加载";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
