/*
 * Builds the requests for the access-area server methods. Each request class wraps one arg, and
 * when asked for its HTTP args it calls newJsonData. Common fields come from the AccessAreaModule
 * singleton, the user is taken from the arg or else from the module, and the arg then adds its own
 * AccessAreaId. toRequestArgs sends the result as the single JsonData parameter. The paged request
 * adds its start tag and page number, and AccessAreaDataModel creates all of these requests
 * through their factories or constructors.
 */
package com.welbelia.access_acx.fun.accessarea.model;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.access_acx.fun.accessarea.AccessAreaModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 門禁區域的后台接口。每个请求只有一个参数 JsonData：Version、基本参数（MasterSecret、AppEstateId、DeviceInfo、
 * ClientType、Language），有用户时加 UserId、UserToken，再加各参数自己的字段
 */
public class AccessAreaServerInterface {

    /**
     * Every request reads estate, server option, context, language and the fallback user through
     * this singleton.
     */
    private static AccessAreaModule getModule() {
        return AccessAreaModule.getInstance();
    }

    /**
     * @param arg 为 null 时只有基本参数
     */
    private static JsonObject newJsonData(UserArg arg) {
        EstateInterface estate = getModule().getEstate();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        // The master secret comes from the same server option that AccessAreaDataModel returns
        // from getServerOption.
        jobj.addProperty("MasterSecret", getModule().getGoShopBgServerOption().getMasterSecret());
        // A missing estate gives an empty AppEstateId instead of dropping the key.
        jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
        jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(getModule().getContext()));
        jobj.addProperty("ClientType", 2);
        // SysRes picks the numeric language code from the module's language mode.
        jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(getModule().getLanguageMode(), 3, 2, 1));
        // With a null arg, as from the paged cache before its arg is set, only the common fields
        // above are sent.
        if (arg != null) {
            // 未设用户的请求（详情、新增、删除）用模块的已登录用户
            UserInterface user = arg.getUser() != null ? arg.getUser() : getModule().getUser();
            // If neither the arg nor the module has a user, UserId and UserToken are left out
            // rather than sent empty.
            if (user != null) {
                jobj.addProperty("UserId", user.getUserId());
                jobj.addProperty("UserToken", user.getUserToken());
            }
            // Arg fields are added last and would replace a common field of the same name, since
            // addProperty overwrites keys.
            arg.addProperties(jobj);
        }
        return jobj;
    }

    private static RequestArg[] toRequestArgs(JsonObject jsonData) {
        // Wraps the JSON text as the one request parameter.
        return new RequestArg[]{new RequestArg("JsonData", jsonData.toString())};
    }

    /**
     * Base of the single-call requests; getTypeTag is null for every one of them.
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
         * Null until setUser is called; newJsonData then falls back to the module's user.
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
         * Adds nothing by default; the list and paged list args keep this, so they send no id.
         */
        void addProperties(JsonObject jobj) {
        }
    }

    public static class UploadAccessAreaArg extends UserArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mAccessAreaId;

        public UploadAccessAreaArg(String id) {
            mAccessAreaId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("AccessAreaId", mAccessAreaId);
        }
    }

    public static class UploadAccessArea extends JsonDataRequest {
        private final UploadAccessAreaArg mArg;

        public UploadAccessArea(UploadAccessAreaArg arg) {
            mArg = arg;
        }

        /**
         * Locale is ignored; the module supplies the language inside newJsonData.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadAccessAreaArg arg) {
            return new UploadAccessArea(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadAccessArea";
        }

        @Override
        public String getMethodDescription() {
            return "string UploadAccessArea(string JsonData) 新增門禁區域";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON is rebuilt on each call, so a user or estate change between calls is
            // reflected.
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class DeleteAccessAreaArg extends UserArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mAccessAreaId;

        public DeleteAccessAreaArg(String id) {
            mAccessAreaId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("AccessAreaId", mAccessAreaId);
        }
    }

    public static class DeleteAccessArea extends JsonDataRequest {
        private final DeleteAccessAreaArg mArg;

        public DeleteAccessArea(DeleteAccessAreaArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, DeleteAccessAreaArg arg) {
            return new DeleteAccessArea(arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteAccessArea";
        }

        @Override
        public String getMethodDescription() {
            return "string DeleteAccessArea(string JsonData) 刪除門禁區域";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Detail arg: its id is both sent as AccessAreaId and returned by getIdStr.
     */
    public static class GetAccessAreaDetailArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mAccessAreaId;

        public GetAccessAreaDetailArg(String id) {
            mAccessAreaId = id;
        }

        @Override
        public String getIdStr() {
            return mAccessAreaId;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("AccessAreaId", mAccessAreaId);
        }
    }

    /**
     * Carries only flags for the data manager and never becomes JSON, and isSaveLocalInDisk is
     * always false. AccessAreaDataModel ignores it when making a default bean.
     */
    public static class GetAccessAreaDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetAccessAreaDetail4EditingArg(boolean isLocalAdditionBuzObj) {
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

    public static class GetAccessAreaDetail extends JsonDataRequest {
        private final GetAccessAreaDetailArg mArg;

        public GetAccessAreaDetail(GetAccessAreaDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetAccessAreaDetailArg arg) {
            return new GetAccessAreaDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetAccessAreaDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetAccessAreaDetail(string JsonData) 獲取詳情：門禁區域";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class GetAccessAreaListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public static class GetAccessAreaList extends JsonDataRequest {
        private final GetAccessAreaListArg mArg;

        public GetAccessAreaList(GetAccessAreaListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetAccessAreaListArg arg) {
            return new GetAccessAreaList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetAccessAreaList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetAccessAreaList(string JsonData) 獲取列表：門禁區域";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class GetAccessAreaMultiListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
    }

    /**
     * Paged list request; the superclass keeps the page number and start tag that
     * getHttpRequestArgs adds.
     */
    public static class GetMultiAccessAreaList extends MultiPageRequesterV2 {
        private final GetAccessAreaMultiListArg mArg;

        public GetMultiAccessAreaList(String startTag, int page, GetAccessAreaMultiListArg arg) {
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetAccessAreaMultiListArg arg, Locale locale) {
            // Always starts at page 1 with a fixed start tag string; locale is unused.
            return new GetMultiAccessAreaList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetMultiAccessAreaList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetMultiAccessAreaList(string JsonData) 分頁獲取門禁區域列表";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData(mArg);
            // The start tag is sent under the key CurrentServerTime, next to the page number.
            jobj.addProperty("CurrentServerTime", getStartTag());
            jobj.addProperty("page", getPage());
            return toRequestArgs(jobj);
        }
    }

    /**
     * Edit arg, turned into a request by AccessAreaDataModel.createModifyBuzObjRequestable.
     */
    public static class EditAccessAreaArg extends UserArg {
        private final String mAccessAreaId;

        public EditAccessAreaArg(String id) {
            mAccessAreaId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("AccessAreaId", mAccessAreaId);
        }
    }

    /**
     * Has no factory method; AccessAreaDataModel constructs it directly.
     */
    public static class EditAccessArea extends JsonDataRequest {
        private final EditAccessAreaArg mArg;

        public EditAccessArea(EditAccessAreaArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditAccessArea";
        }

        @Override
        public String getMethodDescription() {
            return "string EditAccessArea(string JsonData) 修改門禁區域";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }
}
