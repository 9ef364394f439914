/*
 * Builds the requests for the open-door record server methods. Each request class wraps one arg,
 * and when asked for its HTTP args it calls newJsonData. That method fills the common fields from
 * the OpenDoorInfoModule singleton, adds UserId and UserToken when the arg carries a user, then
 * lets the arg append its own OpenDoorInfoId. toRequestArgs then wraps the JSON text as the single
 * JsonData parameter, and the paged request also adds its start tag and page number. The JSON is
 * rebuilt on every call, so module or user changes made in between are picked up.
 */
package com.welbelia.access_acx.fun.accessControl.opendoorinfo.model;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.access_acx.fun.accessControl.opendoorinfo.OpenDoorInfoModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 開門記錄的后台接口。每个请求只有一个参数 JsonData：Version、基本参数（MasterSecret、AppEstateId、DeviceInfo、
 * ClientType、Language），有用户时加 UserId、UserToken，再加各参数自己的字段
 */
public class OpenDoorInfoServerInterface {

    /**
     * All module state (estate, server option, context, language) is read through this singleton
     * on every request.
     */
    private static OpenDoorInfoModule getModule() {
        return OpenDoorInfoModule.getInstance();
    }

    /**
     * @param arg 为 null 时只有基本参数
     */
    private static JsonObject newJsonData(UserArg arg) {
        // With no estate set, AppEstateId is sent as an empty string rather than left out.
        EstateInterface estate = getModule().getEstate();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        jobj.addProperty("MasterSecret", getModule().getBgServerOption().getMasterSecret());
        jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
        jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(getModule().getContext()));
        jobj.addProperty("ClientType", 2);
        // The numeric language code is chosen by SysRes from the module's current language mode.
        jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(getModule().getLanguageMode(), 3, 2, 1));
        if (arg != null) {
            // Only a user set on the arg counts here; with none, the request carries no UserId or
            // UserToken.
            if (arg.getUser() != null) {
                jobj.addProperty("UserId", arg.getUser().getUserId());
                jobj.addProperty("UserToken", arg.getUser().getUserToken());
            }
            // Arg fields go in last, so an arg property with the same name as a common field would
            // replace it, because JsonObject.addProperty overwrites an existing key.
            arg.addProperties(jobj);
        }
        return jobj;
    }

    /**
     * The whole JSON object is sent as one string, not as separate parameters.
     */
    private static RequestArg[] toRequestArgs(JsonObject jsonData) {
        return new RequestArg[]{new RequestArg("JsonData", jsonData.toString())};
    }

    /**
     * Common base of the single-call requests; none of them overrides getTypeTag, so every one
     * returns null.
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
         * Stays null until setUser is called, and that decides whether newJsonData adds the user
         * fields.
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
         * Adds nothing by default; the list and paged list args rely on this, so their requests
         * carry only the common and user fields.
         */
        void addProperties(JsonObject jobj) {
        }
    }

    /**
     * Add arg: contributes only the record id, under OpenDoorInfoId.
     */
    public static class UploadOpenDoorInfoArg extends UserArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mOpenDoorInfoId;

        public UploadOpenDoorInfoArg(String id) {
            mOpenDoorInfoId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("OpenDoorInfoId", mOpenDoorInfoId);
        }
    }

    public static class UploadOpenDoorInfo extends JsonDataRequest {
        private final UploadOpenDoorInfoArg mArg;

        public UploadOpenDoorInfo(UploadOpenDoorInfoArg arg) {
            mArg = arg;
        }

        /**
         * The locale is ignored; the language comes from the module inside newJsonData.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadOpenDoorInfoArg arg) {
            return new UploadOpenDoorInfo(arg);
        }

        @Override
        public String getMethodName() {
            return "UploadOpenDoorInfo";
        }

        @Override
        public String getMethodDescription() {
            return "string UploadOpenDoorInfo(string JsonData) 新增開門記錄";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class DeleteOpenDoorInfoArg extends UserArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mOpenDoorInfoId;

        public DeleteOpenDoorInfoArg(String id) {
            mOpenDoorInfoId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("OpenDoorInfoId", mOpenDoorInfoId);
        }
    }

    public static class DeleteOpenDoorInfo extends JsonDataRequest {
        private final DeleteOpenDoorInfoArg mArg;

        public DeleteOpenDoorInfo(DeleteOpenDoorInfoArg arg) {
            mArg = arg;
        }

        /**
         * Locale is unused here, as in the other factories.
         */
        public static HttpRequestable newInstance(Locale locale, DeleteOpenDoorInfoArg arg) {
            return new DeleteOpenDoorInfo(arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteOpenDoorInfo";
        }

        @Override
        public String getMethodDescription() {
            return "string DeleteOpenDoorInfo(string JsonData) 刪除開門記錄";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Detail arg: the same id is both sent as OpenDoorInfoId and returned by getIdStr.
     */
    public static class GetOpenDoorInfoDetailArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mOpenDoorInfoId;

        public GetOpenDoorInfoDetailArg(String id) {
            mOpenDoorInfoId = id;
        }

        @Override
        public String getIdStr() {
            return mOpenDoorInfoId;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("OpenDoorInfoId", mOpenDoorInfoId);
        }
    }

    /**
     * Not a UserArg and never turned into JSON: it only tells the data manager whether the record
     * is a local addition, and isSaveLocalInDisk always answers false.
     */
    public static class GetOpenDoorInfoDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetOpenDoorInfoDetail4EditingArg(boolean isLocalAdditionBuzObj) {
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

    public static class GetOpenDoorInfoDetail extends JsonDataRequest {
        private final GetOpenDoorInfoDetailArg mArg;

        public GetOpenDoorInfoDetail(GetOpenDoorInfoDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetOpenDoorInfoDetailArg arg) {
            return new GetOpenDoorInfoDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetOpenDoorInfoDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetOpenDoorInfoDetail(string JsonData) 獲取詳情：開門記錄";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class GetOpenDoorInfoListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public static class GetOpenDoorInfoList extends JsonDataRequest {
        private final GetOpenDoorInfoListArg mArg;

        public GetOpenDoorInfoList(GetOpenDoorInfoListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetOpenDoorInfoListArg arg) {
            return new GetOpenDoorInfoList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetOpenDoorInfoList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetOpenDoorInfoList(string JsonData) 獲取列表：開門記錄";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class GetOpenDoorInfoMultiListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
    }

    /**
     * Paged list request; MultiPageRequesterV2 keeps the page number and start tag that
     * getHttpRequestArgs adds to the JSON.
     */
    public static class GetMultiOpenDoorInfoList extends MultiPageRequesterV2 {
        private final GetOpenDoorInfoMultiListArg mArg;

        public GetMultiOpenDoorInfoList(String startTag, int page, GetOpenDoorInfoMultiListArg arg) {
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetOpenDoorInfoMultiListArg arg, Locale locale) {
            // The first page always starts at page 1 with a fixed start tag string; locale is
            // ignored.
            return new GetMultiOpenDoorInfoList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetMultiOpenDoorInfoList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetMultiOpenDoorInfoList(string JsonData) 分頁獲取開門記錄列表";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData(mArg);
            // The start tag is sent as CurrentServerTime, the same key that OpenDoorInfoBean reads
            // and reports as its own start tag.
            jobj.addProperty("CurrentServerTime", getStartTag());
            // Example: the first-page requester sends page 1 alongside the common fields and any
            // user fields.
            jobj.addProperty("page", getPage());
            return toRequestArgs(jobj);
        }
    }

    /**
     * Edit arg: like the others it adds only OpenDoorInfoId, and through UserArg it is a
     * ModifyBuzObjArg.
     */
    public static class EditOpenDoorInfoArg extends UserArg {
        private final String mOpenDoorInfoId;

        public EditOpenDoorInfoArg(String id) {
            mOpenDoorInfoId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("OpenDoorInfoId", mOpenDoorInfoId);
        }
    }

    /**
     * Has no static factory; callers build it with the constructor.
     */
    public static class EditOpenDoorInfo extends JsonDataRequest {
        private final EditOpenDoorInfoArg mArg;

        public EditOpenDoorInfo(EditOpenDoorInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditOpenDoorInfo";
        }

        @Override
        public String getMethodDescription() {
            return "string EditOpenDoorInfo(string JsonData) 修改開門記錄";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }
}
