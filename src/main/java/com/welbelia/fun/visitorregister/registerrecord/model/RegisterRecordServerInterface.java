/*
 * Builds the HTTP requests for the visitor register back end. Each request class names one server
 * method and holds an argument object, and its getHttpRequestArgs serializes everything into a
 * single JsonData string. newJsonData first adds the shared fields, then the user's id and token
 * when the argument has a user, then the argument's own fields through the addProperties hook. The
 * JSON is built only when getHttpRequestArgs runs, so module state such as estate and language is
 * read at send time, not when the request is created. The paged list request also adds its start
 * tag and page.
 */
package com.welbelia.fun.visitorregister.registerrecord.model;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;

import java.util.Locale;

/**
 * 訪客登記的后台接口。每个请求只有一个参数 JsonData：Version、基本参数（MasterSecret、AppEstateId、DeviceInfo、
 * ClientType、Language），有用户时加 UserId、UserToken，再加各参数自己的字段
 */
public class RegisterRecordServerInterface {

    /**
     * Visit times are sent without milliseconds or zone offset, in the DateTime's own zone; for
     * example, 09:30:05.250 becomes …T09:30:05.
     */
    private static final String TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    private static RegisterRecordModule getModule() {
        return RegisterRecordModule.getInstance();
    }

    /**
     * @param arg 为 null 时只有基本参数
     */
    private static JsonObject newJsonData(UserArg arg) {
        // When there is no estate, AppEstateId is still sent, as an empty string.
        EstateInterface estate = getModule().getEstate();
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        jobj.addProperty("MasterSecret", getModule().getBgServerOption().getMasterSecret());
        jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
        jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(getModule().getContext()));
        jobj.addProperty("ClientType", 2);
        // Language is chosen by SysRes from three fixed values according to the module's current
        // language mode; no Locale passed to the factories affects it.
        jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(getModule().getLanguageMode(), 3, 2, 1));
        if (arg != null) {
            // An argument whose user was never set sends no UserId or UserToken, only the base
            // fields and its own.
            if (arg.getUser() != null) {
                jobj.addProperty("UserId", arg.getUser().getUserId());
                jobj.addProperty("UserToken", arg.getUser().getUserToken());
            }
            // Argument fields are added last, and addProperty replaces an existing key, so an
            // argument that wrote a base key such as Version would override it.
            arg.addProperties(jobj);
        }
        return jobj;
    }

    private static RequestArg[] toRequestArgs(JsonObject jsonData) {
        // The whole JSON object becomes one string parameter named JsonData, matching the
        // single-argument signatures shown in each getMethodDescription.
        return new RequestArg[]{new RequestArg("JsonData", jsonData.toString())};
    }

    /**
     * This is the base for the single-shot requests here and returns a null type tag. The paged
     * request repeats that tag itself, because it extends MultiPageRequesterV2 instead.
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
         * This is set through the ModifyBuzObjArg interface and stays null until setUser is
         * called, in which case no user fields are sent.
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
         * A package-private no-op hook that newJsonData calls after the base and user fields.
         * Subclasses override it to add their keys; arguments with no fields, such as
         * GetRegisterRecordListArg, keep this default.
         */
        void addProperties(JsonObject jobj) {
        }
    }

    /**
     * 新增的访客登记：到访的开始、结束时间及一位访客（字段与 RegisterRecordBean 读回的相同）
     */
    public static class UploadRegisterRecordArg extends UserArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mRegisterRecordId;
        private DateTime mVisitorStartTime;
        private DateTime mVisitorEndTime;
        private String mUserName;
        /**
         * Defaults to 1, so an argument sent without setVisitor still carries an IDType.
         */
        private int mIDType = 1;
        private String mIDNumber;
        private String mTelPhone;
        private String mLicensePlate;
        private String mColleagueNum;

        public UploadRegisterRecordArg(String id) {
            mRegisterRecordId = id;
        }

        public DateTime getVisitorStartTime() {
            return mVisitorStartTime;
        }

        public DateTime getVisitorEndTime() {
            return mVisitorEndTime;
        }

        public void setVisitTime(DateTime startTime, DateTime endTime) {
            mVisitorStartTime = startTime;
            mVisitorEndTime = endTime;
        }

        public String getUserName() {
            return mUserName;
        }

        public int getIDType() {
            return mIDType;
        }

        public String getIDNumber() {
            return mIDNumber;
        }

        public String getTelPhone() {
            return mTelPhone;
        }

        public String getColleagueNum() {
            return mColleagueNum;
        }

        /**
         * @param idType       1 香港身份证，2 其它证件
         * @param licensePlate 不显示车牌时为 null
         * @param colleagueNum 不显示同行人数时为 null
         */
        public void setVisitor(String userName, int idType, String idNumber, String telPhone, String licensePlate, String colleagueNum) {
            // Replaces all six visitor fields at once; a null licensePlate or colleagueNum goes
            // out as a JSON null inside the visitor object.
            mUserName = userName;
            mIDType = idType;
            mIDNumber = idNumber;
            mTelPhone = telPhone;
            mLicensePlate = licensePlate;
            mColleagueNum = colleagueNum;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("RegisterRecordId", mRegisterRecordId);
            // A missing start or end time is sent as JSON null, because addProperty stores a null
            // string as JsonNull.
            jobj.addProperty("VisitorStartTime", mVisitorStartTime == null ? null : mVisitorStartTime.toString(TIME_PATTERN));
            jobj.addProperty("VisitorEndTime", mVisitorEndTime == null ? null : mVisitorEndTime.toString(TIME_PATTERN));
            JsonObject visitor = new JsonObject();
            visitor.addProperty("UserName", mUserName);
            visitor.addProperty("IDType", mIDType);
            visitor.addProperty("IDNumber", mIDNumber);
            visitor.addProperty("TelPhone", mTelPhone);
            visitor.addProperty("LicensePlate", mLicensePlate);
            visitor.addProperty("ColleagueNum", mColleagueNum);
            // VisitorItem is always an array holding exactly this one visitor object, for example
            // [{"UserName":…,"IDType":1,…}].
            JsonArray visitors = new JsonArray();
            visitors.add(visitor);
            jobj.add("VisitorItem", visitors);
        }
    }

    public static class UploadRegisterRecord extends JsonDataRequest {
        private final UploadRegisterRecordArg mArg;

        public UploadRegisterRecord(UploadRegisterRecordArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newAdditionInstance(Locale locale, UploadRegisterRecordArg arg) {
            // The locale is ignored; the request builds its JSON, language included, when
            // getHttpRequestArgs runs.
            return new UploadRegisterRecord(arg);
        }

        @Override
        public String getMethodName() {
            return "SubmitVisitorRegister";
        }

        @Override
        public String getMethodDescription() {
            return "string SubmitVisitorRegister(string JsonData) 新增訪客登記";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class DeleteRegisterRecordArg extends UserArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mKeyId;

        public DeleteRegisterRecordArg(String keyId) {
            mKeyId = keyId;
        }

        @Override
        void addProperties(JsonObject jobj) {
            // The key id is the only field sent besides the base and user fields.
            jobj.addProperty("KeyId", mKeyId);
        }
    }

    public static class DeleteRegisterRecord extends JsonDataRequest {
        private final DeleteRegisterRecordArg mArg;

        public DeleteRegisterRecord(DeleteRegisterRecordArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, DeleteRegisterRecordArg arg) {
            return new DeleteRegisterRecord(arg);
        }

        @Override
        public String getMethodName() {
            return "DeleteVisitorRegister";
        }

        @Override
        public String getMethodDescription() {
            return "string DeleteVisitorRegister(string JsonData) 刪除訪客登記";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class GetRegisterRecordDetailArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mKeyId;

        public GetRegisterRecordDetailArg(String keyId) {
            mKeyId = keyId;
        }

        @Override
        public String getIdStr() {
            // Returns the same key id that addProperties sends as KeyId.
            return mKeyId;
        }

        @Override
        void addProperties(JsonObject jobj) {
            jobj.addProperty("KeyId", mKeyId);
        }
    }

    /**
     * This is not a UserArg, so it holds no user and adds no JSON fields; in the data model it
     * reaches createDefaultBuzObjObservable, which ignores it.
     */
    public static class GetRegisterRecordDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetRegisterRecordDetail4EditingArg(boolean isLocalAdditionBuzObj) {
            mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
        }

        @Override
        public boolean isLocalAdditionBuzObj() {
            return mIsLocalAdditionBuzObj;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            // Fixed at false whatever the constructor flag, which affects only
            // isLocalAdditionBuzObj.
            return false;
        }
    }

    public static class GetRegisterRecordDetail extends JsonDataRequest {
        private final GetRegisterRecordDetailArg mArg;

        public GetRegisterRecordDetail(GetRegisterRecordDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetRegisterRecordDetailArg arg) {
            return new GetRegisterRecordDetail(arg);
        }

        @Override
        public String getMethodName() {
            return "GetRegisterRecordDetails";
        }

        @Override
        public String getMethodDescription() {
            return "string GetRegisterRecordDetails(string JsonData) 獲取詳情：訪客登記";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    /**
     * Adds no fields of its own, so the list request carries only the base and user fields.
     */
    public static class GetRegisterRecordListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    public static class GetRegisterRecordList extends JsonDataRequest {
        private final GetRegisterRecordListArg mArg;

        public GetRegisterRecordList(GetRegisterRecordListArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetRegisterRecordListArg arg) {
            return new GetRegisterRecordList(arg);
        }

        @Override
        public String getMethodName() {
            return "GetRegisterRecordList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetRegisterRecordList(string JsonData) 獲取列表：訪客登記";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }

    public static class GetRegisterRecordMultiListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final String mAppMerchantId;

        /**
         * @param appMerchantId 登记所属的商户（物业）
         */
        public GetRegisterRecordMultiListArg(String appMerchantId) {
            mAppMerchantId = appMerchantId;
        }

        @Override
        void addProperties(JsonObject jobj) {
            // The merchant id is the only filter field here; the paging fields are added by
            // GetMultiRegisterRecordList.
            jobj.addProperty("AppMerchantId", mAppMerchantId);
        }
    }

    public static class GetMultiRegisterRecordList extends MultiPageRequesterV2 {
        private final GetRegisterRecordMultiListArg mArg;

        public GetMultiRegisterRecordList(String startTag, int page, GetRegisterRecordMultiListArg arg) {
            // This constructor takes the start tag first, but the superclass takes the page first.
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetRegisterRecordMultiListArg arg, Locale locale) {
            // Every call starts at page 1 with the same fixed start tag, whatever the argument,
            // and the locale is not used.
            return new GetMultiRegisterRecordList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetVisitorRegisterList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetVisitorRegisterList(string JsonData) 分頁獲取訪客登記列表";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The base, user and merchant fields come first, then the paging values from the
            // superclass: the start tag is sent as CurrentServerTime and the page under the
            // lowercase key page.
            JsonObject jobj = newJsonData(mArg);
            jobj.addProperty("CurrentServerTime", getStartTag());
            jobj.addProperty("page", getPage());
            return toRequestArgs(jobj);
        }
    }

    public static class EditRegisterRecordArg extends UserArg {
        private final String mRegisterRecordId;

        public EditRegisterRecordArg(String id) {
            mRegisterRecordId = id;
        }

        @Override
        void addProperties(JsonObject jobj) {
            // Only the record id is sent; no edited values go into this request's JSON.
            jobj.addProperty("RegisterRecordId", mRegisterRecordId);
        }
    }

    public static class EditRegisterRecord extends JsonDataRequest {
        private final EditRegisterRecordArg mArg;

        public EditRegisterRecord(EditRegisterRecordArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "EditVisitorRegister";
        }

        @Override
        public String getMethodDescription() {
            return "string EditVisitorRegister(string JsonData) 修改訪客登記";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toRequestArgs(newJsonData(mArg));
        }
    }
}
