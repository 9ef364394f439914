/*
 * Builds the request objects for the company backend calls: add, delete, detail, list, paged list
 * and edit. Each request holds an argument object. When the HTTP layer calls getHttpRequestArgs,
 * newJsonData reads the current CompanyListModule settings, adds the user's credentials if the
 * argument carries a user, then lets the argument add its own fields. The result is sent as one
 * JsonData string. CompanyListModule.init must have set a server option, and setUser must be
 * called on the argument, before the arguments are built.
 */
package com.welbelia.fun.companyList.model;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.companyList.CompanyListModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 公司的后台接口。每个请求只有一个参数 JsonData：Version、基本参数（MasterSecret、AppEstateId、DeviceInfo、
 * ClientType、Language），有用户时加 UserId、UserToken，再加各参数自己的字段
 */
public class CompanyServerInterface {

    /**
     * Looks the singleton up on every call, so each request picks up the settings from the most
     * recent init, such as after switching estate.
     */
    private static CompanyListModule getModule() {
        return CompanyListModule.getInstance();
    }

    /**
     * @param arg 为 null 时只有基本参数
     */
    private static JsonObject newJsonData(UserArg arg) {
        // A missing estate is sent as an empty AppEstateId rather than omitting the key.
        EstateInterface estate = getModule().getEstate();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        // Throws NullPointerException if init has not yet supplied a server option.
        jobj.addProperty("MasterSecret", getModule().getBgServerOption().getMasterSecret());
        jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
        jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(getModule().getContext()));
        jobj.addProperty("ClientType", 2);
        // The Language value is whatever SysRes picks among 3, 2 and 1 for the module's locale.
        jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(getModule().getLanguageMode(), 3, 2, 1));
        // User fields are added before addProperties, so an argument writing the same key would
        // replace them, since Gson's addProperty overwrites an existing member.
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
     * Wraps the whole JSON object, in compact string form, as the single form parameter named
     * JsonData.
     */
    private static RequestArg[] toRequestArgs(JsonObject jsonData) {
        return new RequestArg[]{new RequestArg("JsonData", jsonData.toString())};
    }

    /**
     * Common base for the single-call requests; they all report a null type tag.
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
        private UserInterface mUser;

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }

        void addProperties(JsonObject jobj) {
        }
    }

    public static class UploadCompanyArg extends UserArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mCompanyId;

        public UploadCompanyArg(String id) {
            mCompanyId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            // Adds CompanyId after the base and user fields, e.g. id "C1" yields "CompanyId":"C1"
            // in JsonData.
            jobj.addProperty("CompanyId", mCompanyId);
        }
    }

    public static class UploadCompany extends JsonDataRequest {
        private final UploadCompanyArg mArg;

        public UploadCompany(UploadCompanyArg arg) {
            mArg = arg;
        }

        /**
         * The locale parameter is ignored; the Language field comes from the module instead.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadCompanyArg arg) {
            return new UploadCompany(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadCompany";
        }

        @Override
        public String getMethodDescription() {
            return "string UploadCompany(string JsonData) 新增公司";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class DeleteCompanyArg extends UserArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mCompanyId;

        public DeleteCompanyArg(String id) {
            mCompanyId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("CompanyId", mCompanyId);
        }
    }

    public static class DeleteCompany extends JsonDataRequest {
        private final DeleteCompanyArg mArg;

        public DeleteCompany(DeleteCompanyArg arg) {
            mArg = arg;
        }

        /**
         * The locale is ignored here as well.
         */
        public static HttpRequestable newInstance(Locale locale, DeleteCompanyArg arg) {
            return new DeleteCompany(arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteCompany";
        }

        @Override
        public String getMethodDescription() {
            return "string DeleteCompany(string JsonData) 刪除公司";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class GetCompanyDetailArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mCompanyId;

        public GetCompanyDetailArg(String id) {
            mCompanyId = id;
        }

        /**
         * Exposes the company id as the identifier the detail data manager works with.
         */
        @Override
        public String getIdStr() {
            return mCompanyId;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("CompanyId", mCompanyId);
        }
    }

    /**
     * Not a UserArg, so it carries no user and adds no JSON fields; isSaveLocalInDisk is always
     * false.
     */
    public static class GetCompanyDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetCompanyDetail4EditingArg(boolean isLocalAdditionBuzObj) {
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

    public static class GetCompanyDetail extends JsonDataRequest {
        private final GetCompanyDetailArg mArg;

        public GetCompanyDetail(GetCompanyDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable getInstance(GetCompanyDetailArg arg) {
            return new GetCompanyDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetCompanyDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetCompanyDetail(string JsonData) 獲取詳情：公司";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Adds no fields of its own, so GetCompanyList sends only the base and user parameters.
     */
    public static class GetCompanyListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public static class GetCompanyList extends JsonDataRequest {
        private final GetCompanyListArg mArg;

        public GetCompanyList(GetCompanyListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetCompanyListArg arg) {
            return new GetCompanyList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetCompanyList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetCompanyList(string JsonData) 獲取列表：公司";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class GetCompanyMultiListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
    }

    /**
     * Paged variant built on MultiPageRequesterV2 instead of JsonDataRequest, so it overrides
     * getTypeTag itself.
     */
    public static class GetMultiCompanyList extends MultiPageRequesterV2 {
        private final GetCompanyMultiListArg mArg;

        public GetMultiCompanyList(String startTag, int page, GetCompanyMultiListArg arg) {
            // The superclass takes the page first and the start tag second, the reverse of this
            // constructor's order.
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetCompanyMultiListArg arg, Locale locale) {
            // Starts at page 1 with a fixed start timestamp; the locale is ignored.
            return new GetMultiCompanyList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetMultiCompanyList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetMultiCompanyList(string JsonData) 分頁獲取公司列表";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // CurrentServerTime and page are written after the argument's fields and override any
            // of the same name. For page 1 the JSON ends with
            // "CurrentServerTime":"2015-08-01T00:00:00","page":1.
            JsonObject jobj = newJsonData(mArg);
            jobj.addProperty("CurrentServerTime", getStartTag());
            jobj.addProperty("page", getPage());
            return toRequestArgs(jobj);
        }
    }

    /**
     * Extends only UserArg, unlike the other arguments, which also implement a
     * BaseBuzObjDataManager argument interface.
     */
    public static class EditCompanyArg extends UserArg {
        private final String mCompanyId;

        public EditCompanyArg(String id) {
            mCompanyId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("CompanyId", mCompanyId);
        }
    }

    /**
     * Has no static factory; callers construct it directly with an EditCompanyArg.
     */
    public static class EditCompany extends JsonDataRequest {
        private final EditCompanyArg mArg;

        public EditCompany(EditCompanyArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditCompany";
        }

        @Override
        public String getMethodDescription() {
            return "string EditCompany(string JsonData) 修改公司";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }
}
