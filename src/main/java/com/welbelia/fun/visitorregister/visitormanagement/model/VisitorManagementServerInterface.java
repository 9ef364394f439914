/*
 * Builds the server requests for the frequent-visitor entries: add, delete, fetch one, fetch the
 * plain or paged list, and edit. Each request class keeps its arg object. When asked for its HTTP
 * arguments, a request calls newJsonData, which writes the base fields, then the user's id and
 * token if the arg has a user, then the arg's own fields. The result is sent as one JsonData
 * string. The arg's user has to be set through setUser before getHttpRequestArgs runs, or the user
 * fields are left out of the request.
 */
package com.welbelia.fun.visitorregister.visitormanagement.model;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.VisitorManagementModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;

import java.util.Locale;

/**
 * 常用訪客的后台接口。每个请求只有一个参数 JsonData：Version、基本参数（MasterSecret、AppEstateId、DeviceInfo、
 * ClientType、Language），有用户时加 UserId、UserToken，再加各参数自己的字段
 */
public class VisitorManagementServerInterface {

    /**
     * Every base field is read from the module singleton each time a request is built, so a change
     * of estate or language mode shows up in the next request.
     */
    private static VisitorManagementModule getModule() {
        return VisitorManagementModule.getInstance();
    }

    /**
     * @param arg 为 null 时只有基本参数
     */
    private static JsonObject newJsonData(UserArg arg) {
        EstateInterface estate = getModule().getEstate();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        jobj.addProperty("MasterSecret", getModule().getBgServerOption().getMasterSecret());
        // With no estate, the key is still sent, with an empty value, so the set of base keys is
        // always the same.
        jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
        jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(getModule().getContext()));
        jobj.addProperty("ClientType", 2);
        // The Language value is one of three candidates, picked by the module's current language
        // mode.
        jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(getModule().getLanguageMode(), 3, 2, 1));
        // User fields go in before the arg's own fields. addProperty replaces an existing key, so
        // a field the arg writes under the same name would win.
        if (arg != null) {
            if (arg.getUser() != null) {
                jobj.addProperty("UserId", arg.getUser().getUserId());
                jobj.addProperty("UserToken", arg.getUser().getUserToken());
            }
            arg.addProperties(jobj);
        }
        return jobj;
    }

    /**
     * Wraps the whole JSON object as the single request argument named JsonData, serialized with
     * toString.
     */
    private static RequestArg[] toRequestArgs(JsonObject jsonData) {
        return new RequestArg[]{new RequestArg("JsonData", jsonData.toString())};
    }

    /**
     * Shared base for the single-call requests. None of the subclasses here override the null type
     * tag.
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
         * Null until setUser runs, and newJsonData skips UserId and UserToken while it is null.
         * The presenter in this module sets it after the login observable emits.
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
         * Hook for subclasses to append their own fields. The default adds nothing, which is what
         * the list args rely on, since they carry no fields.
         */
        void addProperties(JsonObject jobj) {
        }
    }

    /**
     * Carries only the id of the entry to upload, and writes it as VisitorManagementId.
     */
    public static class UploadVisitorManagementArg extends UserArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mVisitorManagementId;

        public UploadVisitorManagementArg(String id) {
            mVisitorManagementId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("VisitorManagementId", mVisitorManagementId);
        }
    }

    /**
     * The JSON for this request holds the base fields, the user fields and VisitorManagementId.
     */
    public static class UploadVisitorManagement extends JsonDataRequest {
        private final UploadVisitorManagementArg mArg;

        public UploadVisitorManagement(UploadVisitorManagementArg arg) {
            mArg = arg;
        }

        /**
         * Builds the request from arg alone.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadVisitorManagementArg arg) {
            return new UploadVisitorManagement(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadVisitorManagement";
        }

        @Override
        public String getMethodDescription() {
            return "string UploadVisitorManagement(string JsonData) 新增常用訪客";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Same shape as the upload arg: only the entry id is sent.
     */
    public static class DeleteVisitorManagementArg extends UserArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mVisitorManagementId;

        public DeleteVisitorManagementArg(String id) {
            mVisitorManagementId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("VisitorManagementId", mVisitorManagementId);
        }
    }

    public static class DeleteVisitorManagement extends JsonDataRequest {
        private final DeleteVisitorManagementArg mArg;

        public DeleteVisitorManagement(DeleteVisitorManagementArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, DeleteVisitorManagementArg arg) {
            return new DeleteVisitorManagement(arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteVisitorManagement";
        }

        @Override
        public String getMethodDescription() {
            return "string DeleteVisitorManagement(string JsonData) 刪除常用訪客";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * getIdStr returns the same id that addProperties writes as VisitorManagementId.
     */
    public static class GetVisitorManagementDetailArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mVisitorManagementId;

        public GetVisitorManagementDetailArg(String id) {
            mVisitorManagementId = id;
        }

        @Override
        public String getIdStr() {
            return mVisitorManagementId;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("VisitorManagementId", mVisitorManagementId);
        }
    }

    /**
     * Unlike the other args, this one has no user and writes no JSON. It only reports whether the
     * entry was added locally, and isSaveLocalInDisk always returns false.
     */
    public static class GetVisitorManagementDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetVisitorManagementDetail4EditingArg(boolean isLocalAdditionBuzObj) {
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

    public static class GetVisitorManagementDetail extends JsonDataRequest {
        private final GetVisitorManagementDetailArg mArg;

        public GetVisitorManagementDetail(GetVisitorManagementDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetVisitorManagementDetailArg arg) {
            return new GetVisitorManagementDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetVisitorManagementDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetVisitorManagementDetail(string JsonData) 獲取詳情：常用訪客";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Adds no fields of its own, so the request holds only the base and user fields.
     */
    public static class GetVisitorManagementListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public static class GetVisitorManagementList extends JsonDataRequest {
        private final GetVisitorManagementListArg mArg;

        public GetVisitorManagementList(GetVisitorManagementListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetVisitorManagementListArg arg) {
            return new GetVisitorManagementList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetVisitorManagementList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetVisitorManagementList(string JsonData) 獲取列表：常用訪客";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Also adds no fields; the paging fields come from the requester, not from the arg.
     */
    public static class GetVisitorManagementMultiListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
    }

    /**
     * Paged list request. The page number and start tag live in MultiPageRequesterV2 and are
     * written into the JSON each time arguments are built.
     */
    public static class GetMultiVisitorManagementList extends MultiPageRequesterV2 {
        private final GetVisitorManagementMultiListArg mArg;

        public GetMultiVisitorManagementList(String startTag, int page, GetVisitorManagementMultiListArg arg) {
            super(page, startTag);
            mArg = arg;
        }

        /**
         * Starts at page 1 with a fixed start tag.
         */
        public static MutiPageRequester getInstance(GetVisitorManagementMultiListArg arg, Locale locale) {
            return new GetMultiVisitorManagementList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetMultiVisitorManagementList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetMultiVisitorManagementList(string JsonData) 分頁獲取常用訪客列表";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // CurrentServerTime and page are added after newJsonData, so they override any field
            // of the same name. Each call reads the requester's current page and tag.
            JsonObject jobj = newJsonData(mArg);
            jobj.addProperty("CurrentServerTime", getStartTag());
            jobj.addProperty("page", getPage());
            return toRequestArgs(jobj);
        }
    }

    /**
     * Carries a whole VisitorManagementBean. addProperties dereferences it, so a null bean fails
     * when the request is built.
     */
    public static class EditVisitorManagementArg extends UserArg {
        private final VisitorManagementBean mVisitorManagementBean;

        public EditVisitorManagementArg(VisitorManagementBean visitorManagementBean) {
            mVisitorManagementBean = visitorManagementBean;
        }

        public VisitorManagementBean getVisitorManagementBean() {
            return mVisitorManagementBean;
        }

        @Override
        void addProperties(JsonObject jobj) {
            VisitorManagementBean bean = mVisitorManagementBean;
            // Only IDNumber is sent; the bean's IDNumber1 and IDNumber2 are not written.
            // ArrivalPlace goes as a number and ColleagueNum as a string, matching the bean's
            // field types.
            jobj.addProperty("VisitorManagementId", bean.getVisitorManagementId());
            jobj.addProperty("UserName", bean.getUserName());
            jobj.addProperty("TelPhone", bean.getTelPhone());
            jobj.addProperty("IDType", bean.getIDType());
            jobj.addProperty("IDNumber", bean.getIDNumber());
            jobj.addProperty("LicensePlate", bean.getLicensePlate());
            jobj.addProperty("ColleagueNum", bean.getColleagueNum());
            jobj.addProperty("ArrivalPlace", bean.getArrivalPlace());
        }
    }

    /**
     * Sends the bean fields from EditVisitorManagementArg on top of the base and user fields.
     */
    public static class EditVisitorManagement extends JsonDataRequest {
        private final EditVisitorManagementArg mArg;

        public EditVisitorManagement(EditVisitorManagementArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditVisitorManagement";
        }

        @Override
        public String getMethodDescription() {
            return "string EditVisitorManagement(string JsonData) 修改常用訪客";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }
}
