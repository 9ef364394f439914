/*
 * Describes each access-credential backend call as a pair: an argument class carrying ids and the
 * user, and a requestable whose getHttpRequestArgs builds a JsonData object and wraps it as the
 * single request parameter. Every requestable except the paged list extends JsonDataRequest, so
 * its method name is its class name; the paged list names itself. The shared static helpers read
 * the module singleton while arguments are built, so estate, language and the fallback user are
 * taken then, not when the request object is created. Arguments deriving from UserArg receive
 * their user through setUser.
 */
package com.welbelia.access_acx.fun.accesscredentials.model;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;

import java.util.Locale;
import java.util.UUID;

/**
 * 通行证（门禁权限）的后台接口：通行证列表、详情、开门记录、二维码、储物柜远程开门、通知设置及规则说明。<br>
 * 每个请求只有一个参数 JsonData，其中先是 Version 及基本参数（MasterSecret、AppMerchantId、AppEstateId、
 * DeviceInfo、ClientType、Language），需要用户的再加 UserId、UserToken。
 */
public class AccessCredentialsServerInterface {

    /**
     * Each call goes back to the singleton, so the helpers see the module's current estate, user,
     * language and server option.
     */
    private static AccessCredentialsModule getModule() {
        return AccessCredentialsModule.getInstance();
    }

    /**
     * 3 繁體中文，2 簡體中文，1 英文
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    /**
     * Fills the six fields every request in this class carries right after Version. The master
     * secret comes from getGoShopBgServerOption.
     */
    private static void setBaseArguments(JsonObject jobj) {
        EstateInterface estate = getModule().getEstate();
        jobj.addProperty("MasterSecret", getModule().getGoShopBgServerOption().getMasterSecret());
        jobj.addProperty("AppMerchantId", getModule().getAppMerchantId());
        // When there is no estate, an empty AppEstateId is sent rather than leaving the field out.
        jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
        jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(getModule().getContext()));
        // ClientType is the constant 2 in every request built here.
        jobj.addProperty("ClientType", 2);
        jobj.addProperty("Language", getLanguageId(getModule().getLanguageMode()));
    }

    /**
     * Gson keeps insertion order, so the JSON text always lists Version first, then the base
     * fields, then UserId and UserToken; callers append their own fields after these.
     */
    private static JsonObject newJsonData(String userId, String userToken) {
        JsonObject jobj = new JsonObject();
        jobj.addProperty("Version", "1.0.0");
        setBaseArguments(jobj);
        // A null id becomes "0" and a null token becomes an empty string, so a request built
        // without a user still carries both fields.
        jobj.addProperty("UserId", userId == null ? "0" : userId);
        jobj.addProperty("UserToken", userToken == null ? "" : userToken);
        return jobj;
    }

    /**
     * @param user 为 null 时用模块的已登录用户
     * @return Version、基本参数，及用户的 UserId、UserToken（没有用户时为 "0" 及 ""）
     */
    public static JsonObject newJsonData(UserInterface user) {
        if (user == null) {
            user = getModule().getUser();
        }
        // Only getUserId and getUserToken are read; the user object itself is not kept in the
        // JSON.
        return user == null ? newJsonData(null, null) : newJsonData(user.getUserId(), user.getUserToken());
    }

    public static RequestArg[] toRequestArgs(JsonObject jsonData) {
        // Every request in this class sends exactly one parameter, named JsonData, holding the
        // object's compact JSON text.
        return new RequestArg[]{new RequestArg("JsonData", jsonData.toString())};
    }

    /**
     * 请求的基类：方法名即类名
     */
    private abstract static class JsonDataRequest implements HttpRequestableV2 {
        @Override
        public String getMethodName() {
            // Because getSimpleName is used, renaming a subclass changes the method name it
            // reports, so these class names double as backend method names.
            return getClass().getSimpleName();
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * 需要用户凭证的参数
     */
    public static class UserArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * The transient modifier keeps the user out of Java serialization and, under Gson's
         * default rules, out of Gson output. Requests read it through getUser.
         */
        private transient UserInterface mUser;

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    //region 通行证列表、详情、增删改

    public static class GetAccessCredentialsListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        /** 取数据的方式：1 缓存，2 即时请求网络 */
        private final int mDataSourceType;
        /**
         * Set together through setUser or one at a time through setUserId and setUserToken. A
         * field never set is sent as the "0" or empty default.
         */
        private String mUserId;
        private String mUserToken;

        public GetAccessCredentialsListArg(int dataSourceType) {
            mDataSourceType = dataSourceType;
        }

        public int getDataSourceType() {
            return mDataSourceType;
        }

        public void setUser(UserInterface user) {
            // Copies the id and token at the time of the call, so later changes to the user object
            // are not seen; a null user throws here.
            mUserId = user.getUserId();
            mUserToken = user.getUserToken();
        }

        public void setUserId(String userId) {
            mUserId = userId;
        }

        public void setUserToken(String userToken) {
            mUserToken = userToken;
        }
    }

    /**
     * 用户的全部通行证（含门禁区域及区域内的门禁），JSON 数组
     */
    public static class GetAccessCredentialsList extends JsonDataRequest {
        private final GetAccessCredentialsListArg mArg;

        public GetAccessCredentialsList(GetAccessCredentialsListArg arg) {
            mArg = arg;
        }

        /**
         * The locale parameter is ignored; the request depends only on the argument.
         */
        public static HttpRequestable newInstance(Locale locale, GetAccessCredentialsListArg arg) {
            return new GetAccessCredentialsList(arg);
        }

        @Override
        public String getMethodDescription() {
            return "string GetAccessCredentialsList(string JsonData) 獲取用戶的通行證列表";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Uses the private overload, so the logged-in user is not a fallback here: an unset id
            // and token go out as "0" and an empty string.
            return toRequestArgs(newJsonData(mArg.mUserId, mArg.mUserToken));
        }
    }

    /**
     * Adds no fields; user handling comes entirely from UserArg.
     */
    public static class GetAccessCredentialsMultiListArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
    }

    public static class GetMultiAccessCredentialsList extends MultiPageRequesterV2 {
        private final GetAccessCredentialsMultiListArg mArg;

        public GetMultiAccessCredentialsList(String startTag, int page, GetAccessCredentialsMultiListArg arg) {
            // The page and start tag go to the paging base class and come back through getPage and
            // getStartTag when arguments are built.
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetAccessCredentialsMultiListArg arg, Locale locale) {
            // Every paged list starts at page 1 with the fixed start tag given here; the locale is
            // ignored.
            return new GetMultiAccessCredentialsList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public String getMethodName() {
            return "GetMultiAccessCredentialsList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string GetMultiAccessCredentialsList(string JsonData) 分頁獲取用戶的通行證列表";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // If the argument or its user is null, newJsonData(UserInterface) falls back to the
            // module's logged-in user.
            JsonObject jobj = newJsonData(mArg == null ? null : mArg.getUser());
            // The start tag is sent as CurrentServerTime and the page number under the lower-case
            // key page, after the usual fields.
            jobj.addProperty("CurrentServerTime", getStartTag());
            jobj.addProperty("page", getPage());
            return toRequestArgs(jobj);
        }
    }

    public static class GetAccessCredentialsDetailArg extends UserArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mAccessCredentialsId;

        public GetAccessCredentialsDetailArg(String accessCredentialsId) {
            mAccessCredentialsId = accessCredentialsId;
        }

        /**
         * The credential id is returned here and also sent by the detail request as
         * AccessCredentialsId.
         */
        @Override
        public String getIdStr() {
            return mAccessCredentialsId;
        }
    }

    /**
     * Only states whether the object being edited was added locally; isSaveLocalInDisk is false
     * for every instance.
     */
    public static class GetAccessCredentialsDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        private final boolean mIsLocalAdditionBuzObj;

        public GetAccessCredentialsDetail4EditingArg(boolean isLocalAdditionBuzObj) {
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

    public static class GetAccessCredentialsDetail extends JsonDataRequest {
        private final GetAccessCredentialsDetailArg mArg;

        public GetAccessCredentialsDetail(GetAccessCredentialsDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, GetAccessCredentialsDetailArg arg) {
            return new GetAccessCredentialsDetail(arg);
        }

        @Override
        public String getMethodDescription() {
            return "string GetAccessCredentialsDetail(string JsonData) 獲取通行證詳情";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Without setUser, the module's logged-in user is used. If no one is logged in, UserId
            // goes out as "0" with an empty token.
            JsonObject jobj = newJsonData(mArg.getUser());
            jobj.addProperty("AccessCredentialsId", mArg.getIdStr());
            return toRequestArgs(jobj);
        }
    }

    /**
     * Applying for a pass sends only the user fields and the credential id.
     */
    public static class UploadAccessCredentialsArg extends UserArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        private final String mAccessCredentialsId;

        public UploadAccessCredentialsArg(String accessCredentialsId) {
            mAccessCredentialsId = accessCredentialsId;
        }

        public String getAccessCredentialsId() {
            return mAccessCredentialsId;
        }
    }

    public static class UploadAccessCredentials extends JsonDataRequest {
        private final UploadAccessCredentialsArg mArg;

        public UploadAccessCredentials(UploadAccessCredentialsArg arg) {
            mArg = arg;
        }

        /**
         * Named as the factory for adding a new object, but it builds the same request as the
         * constructor and ignores the locale.
         */
        public static HttpRequestable newAdditionInstance(Locale locale, UploadAccessCredentialsArg arg) {
            return new UploadAccessCredentials(arg);
        }

        @Override
        public String getMethodDescription() {
            return "string UploadAccessCredentials(string JsonData) 申請通行證";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData(mArg.getUser());
            jobj.addProperty("AccessCredentialsId", mArg.getAccessCredentialsId());
            return toRequestArgs(jobj);
        }
    }

    /**
     * The id has no getter; the delete request reads the private field directly, which nesting in
     * the same outer class allows.
     */
    public static class DeleteAccessCredentialsArg extends UserArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
        private final String mAccessCredentialsId;

        public DeleteAccessCredentialsArg(String accessCredentialsId) {
            mAccessCredentialsId = accessCredentialsId;
        }
    }

    public static class DeleteAccessCredentials extends JsonDataRequest {
        private final DeleteAccessCredentialsArg mArg;

        public DeleteAccessCredentials(DeleteAccessCredentialsArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale locale, DeleteAccessCredentialsArg arg) {
            return new DeleteAccessCredentials(arg);
        }

        @Override
        public String getMethodDescription() {
            return "string DeleteAccessCredentials(string JsonData) 刪除通行證";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData(mArg.getUser());
            jobj.addProperty("AccessCredentialsId", mArg.mAccessCredentialsId);
            return toRequestArgs(jobj);
        }
    }

    /**
     * Besides the interface that comes with UserArg, it implements no data-manager argument
     * interface, and its request has no static factory.
     */
    public static class EditAccessCredentialsArg extends UserArg {
        private final String mAccessCredentialsId;

        public EditAccessCredentialsArg(String accessCredentialsId) {
            mAccessCredentialsId = accessCredentialsId;
        }
    }

    public static class EditAccessCredentials extends JsonDataRequest {
        private final EditAccessCredentialsArg mArg;

        public EditAccessCredentials(EditAccessCredentialsArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            return "string EditAccessCredentials(string JsonData) 修改通行證";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends the same fields as upload and delete, the user fields plus
            // AccessCredentialsId; only the reported method name differs.
            JsonObject jobj = newJsonData(mArg.getUser());
            jobj.addProperty("AccessCredentialsId", mArg.mAccessCredentialsId);
            return toRequestArgs(jobj);
        }
    }

    //endregion

    //region 开门记录

    /**
     * 一次开门（成功或失败）的记录。网络失败时以 JSON 存入缓存稍后再提交，所以用户凭证存成文字
     */
    public static class AccessDoOpenDoorRecordArg {
        /** 缓存中的键的一部分 */
        private String UniqueId = UUID.randomUUID().toString();
        /**
         * Unlike UserArg, the id and token are plain strings here; when they are sent, newJsonData
         * turns nulls into "0" and an empty string.
         */
        private String UserId;
        private String UserToken;
        private String AccessCredentialsId;
        private String AccessControlId;
        private String GateName;
        private boolean Success;
        private String FailInfo;
        private String ValidEndDataTime;
        private String OccurrenceTime;
        private String SpendTime;
        private String BluetoothSignalStrength;
        private String MobilePhoneModel;
        private String MobilePhoneSystem;
        private String NetworkEnvironment;
        private String UserMobile;
        private String UserVersion;

        /**
         * Must be called before sending, because the request reads UserId and UserToken from these
         * fields; a null user throws.
         */
        public void setUser(UserInterface user) {
            UserId = user.getUserId();
            UserToken = user.getUserToken();
        }

        /**
         * The UniqueId is not among the fields sent to the server.
         */
        public String getUniqueId() {
            return UniqueId;
        }

        public String getOccurrenceTime() {
            return OccurrenceTime;
        }

        public void setAccessCredentialsId(String accessCredentialsId) {
            AccessCredentialsId = accessCredentialsId;
        }

        public void setAccessControlId(String accessControlId) {
            AccessControlId = accessControlId;
        }

        public void setGateName(String gateName) {
            GateName = gateName;
        }

        public void setSuccess(boolean success) {
            Success = success;
        }

        public void setFailInfo(String failInfo) {
            FailInfo = failInfo;
        }

        public void setValidEndDataTime(String validEndDataTime) {
            ValidEndDataTime = validEndDataTime;
        }

        public void setOccurrenceTime(String occurrenceTime) {
            OccurrenceTime = occurrenceTime;
        }

        public void setSpendTime(String spendTime) {
            SpendTime = spendTime;
        }

        public void setBluetoothSignalStrength(String bluetoothSignalStrength) {
            BluetoothSignalStrength = bluetoothSignalStrength;
        }

        public void setMobilePhoneModel(String mobilePhoneModel) {
            MobilePhoneModel = mobilePhoneModel;
        }

        public void setMobilePhoneSystem(String mobilePhoneSystem) {
            MobilePhoneSystem = mobilePhoneSystem;
        }

        public void setNetworkEnvironment(String networkEnvironment) {
            NetworkEnvironment = networkEnvironment;
        }

        public void setUserMobile(String userMobile) {
            UserMobile = userMobile;
        }

        public void setUserVersion(String userVersion) {
            UserVersion = userVersion;
        }
    }

    public static class AccessDoOpenDoorRecord extends JsonDataRequest {
        private final AccessDoOpenDoorRecordArg mArg;

        public AccessDoOpenDoorRecord(AccessDoOpenDoorRecordArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            return "string AccessDoOpenDoorRecord(string JsonData) 提交開門記錄";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Starts from the stored id and token, not from the module's user, so a record
            // submitted later still goes out under the user who made it.
            JsonObject jobj = newJsonData(mArg.UserId, mArg.UserToken);
            jobj.addProperty("AccessCredentialsId", mArg.AccessCredentialsId);
            jobj.addProperty("AccessControlId", mArg.AccessControlId);
            jobj.addProperty("GateName", mArg.GateName);
            // The boolean is sent as a number: true as 1, false as 0.
            jobj.addProperty("IsSuccess", mArg.Success ? 1 : 0);
            jobj.addProperty("FailInfo", mArg.FailInfo);
            jobj.addProperty("ValidEndDataTime", mArg.ValidEndDataTime);
            jobj.addProperty("OccurrenceTime", mArg.OccurrenceTime);
            jobj.addProperty("SpendTime", mArg.SpendTime);
            jobj.addProperty("BluetoothSignalStrength", mArg.BluetoothSignalStrength);
            jobj.addProperty("MobilePhoneModel", mArg.MobilePhoneModel);
            jobj.addProperty("MobilePhoneSystem", mArg.MobilePhoneSystem);
            jobj.addProperty("NetworkEnvironment", mArg.NetworkEnvironment);
            jobj.addProperty("UserMobile", mArg.UserMobile);
            jobj.addProperty("UserVersion", mArg.UserVersion);
            return toRequestArgs(jobj);
        }
    }

    //endregion

    //region 二维码、储物柜

    /**
     * 用户的通行二维码
     */
    public static class AccessGetAccessQRCodeArg extends UserArg {
    }

    public static class AccessGetAccessQRCode extends JsonDataRequest {
        private final AccessGetAccessQRCodeArg mArg;

        public AccessGetAccessQRCode(AccessGetAccessQRCodeArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            return "string AccessGetAccessQRCode(string JsonData) 獲取通行二維碼";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends only the version, base and user fields; the argument adds nothing of its own.
            return toRequestArgs(newJsonData(mArg.getUser()));
        }
    }

    /**
     * 储物柜扫描到的用户二维码，交后台核对
     */
    public static class AccessHandshakeAccessQRCodeArg extends UserArg {
        private final String mAccessLockerId;
        private final String mQRCode;

        /**
         * The locker id and the scanned code are both required, but only the code has a getter.
         */
        public AccessHandshakeAccessQRCodeArg(String accessLockerId, String qrCode) {
            mAccessLockerId = accessLockerId;
            mQRCode = qrCode;
        }

        public String getQRCode() {
            return mQRCode;
        }
    }

    public static class AccessHandshakeAccessQRCode extends JsonDataRequest {
        private final AccessHandshakeAccessQRCodeArg mArg;

        public AccessHandshakeAccessQRCode(AccessHandshakeAccessQRCodeArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            return "string AccessHandshakeAccessQRCode(string JsonData) 核對通行二維碼，返回 AccessName";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData(mArg.getUser());
            jobj.addProperty("AccessLockerId", mArg.mAccessLockerId);
            // Both values go out exactly as given to the constructor.
            jobj.addProperty("QRCode", mArg.mQRCode);
            return toRequestArgs(jobj);
        }
    }

    /**
     * 储物柜的远程开门：操作代码及操作密码
     */
    public static class AccessLockersOpenDoorArg extends UserArg {
        private final AccessControlBean mAccessControlBean;
        private final String mNeedOperationCode;
        private final String mNeedOperationKey;
        /**
         * Stamped once when the argument is created, not when the request is sent, and not
         * included in the request.
         */
        private final DateTime mOccurrenceTime = DateTime.now();
        /**
         * Not sent either; it stays null until setFailInfo is called.
         */
        private String mFailInfo;

        public AccessLockersOpenDoorArg(AccessControlBean accessControlBean, String needOperationCode, String needOperationKey) {
            mAccessControlBean = accessControlBean;
            mNeedOperationCode = needOperationCode;
            mNeedOperationKey = needOperationKey;
        }

        public AccessControlBean getAccessControlBean() {
            return mAccessControlBean;
        }

        public DateTime getOccurrenceTime() {
            return mOccurrenceTime;
        }

        public String getFailInfo() {
            return mFailInfo;
        }

        public void setFailInfo(String failInfo) {
            mFailInfo = failInfo;
        }
    }

    public static class AccessLockersOpenDoor extends JsonDataRequest {
        private final AccessLockersOpenDoorArg mArg;

        public AccessLockersOpenDoor(AccessLockersOpenDoorArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            return "string AccessLockersOpenDoor(string JsonData) 遠程打開櫃門";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData(mArg.getUser());
            // Only the bean's AccessControlId is sent, and the bean is dereferenced here, so a
            // null bean fails while arguments are built.
            jobj.addProperty("AccessControlId", mArg.mAccessControlBean.getAccessControlId());
            jobj.addProperty("NeedOperationCode", mArg.mNeedOperationCode);
            jobj.addProperty("NeedOperationKey", mArg.mNeedOperationKey);
            return toRequestArgs(jobj);
        }
    }

    //endregion

    //region 设置、说明

    /**
     * 各门禁页的通知设置
     */
    public static class GetAccessSetNotifyArg extends UserArg {
        private final String mNotifyType;

        public GetAccessSetNotifyArg(String notifyType) {
            mNotifyType = notifyType;
        }
    }

    public static class GetAccessSetNotify extends JsonDataRequest {
        private final GetAccessSetNotifyArg mArg;

        public GetAccessSetNotify(GetAccessSetNotifyArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            return "string GetAccessSetNotify(string JsonData) 獲取門禁通知設置（JSON 數組）";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jobj = newJsonData(mArg.getUser());
            // The notify type is sent exactly as given to the constructor.
            jobj.addProperty("NotifyType", mArg.mNotifyType);
            return toRequestArgs(jobj);
        }
    }

    /**
     * 规则说明：20 通用條款，21 大豪，22 西默，23 微卡得
     */
    public static class GetRuleInfoVJArg {
        private final int mRuleType;

        public GetRuleInfoVJArg(int ruleType) {
            mRuleType = ruleType;
        }

        public int getRuleType() {
            return mRuleType;
        }
    }

    public static class GetRuleInfoVJ extends JsonDataRequest {
        private final GetRuleInfoVJArg mArg;

        public GetRuleInfoVJ(GetRuleInfoVJArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            return "string GetRuleInfoVJ(string JsonData) 獲取規則說明，返回 HTML 文字";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds the JSON without newJsonData, so no UserId or UserToken is sent; the argument
            // has no setUser.
            JsonObject jobj = new JsonObject();
            jobj.addProperty("Version", "1.0.0");
            setBaseArguments(jobj);
            jobj.addProperty("RuleType", mArg.getRuleType());
            return toRequestArgs(jobj);
        }
    }

    /**
     * 升降机二维码的说明
     */
    public static class GetCrpLiftQrcodeInfoVJArg extends UserArg {
    }

    public static class GetCrpLiftQrcodeInfoVJ extends JsonDataRequest {
        private final GetCrpLiftQrcodeInfoVJArg mArg;

        public GetCrpLiftQrcodeInfoVJ(GetCrpLiftQrcodeInfoVJArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            return "string GetCrpLiftQrcodeInfoVJ(string JsonData) 獲取升降機二維碼說明（Introduction）";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Sends only the version, base and user fields, with the user falling back to the
            // module's logged-in user.
            return toRequestArgs(newJsonData(mArg.getUser()));
        }
    }

    //endregion
}
