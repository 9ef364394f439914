/*
 * Builds the request descriptions for the personal-centre server calls: each nested class
 * implements HttpRequestableV2 by giving a server method name, an argument array and a
 * description. Callers fill a request through its constructor or chained setters, and the
 * arguments are built only when getHttpRequestArgs runs. Login takes two calls in order: a
 * GetUserLoginInfo variant returns the salt, and a UserLogin variant then sends the password
 * hashed with that salt. V2 and V3 requests put all values into one JSON string through
 * toJsonData. V3 requests first add shared base fields through setBaseArguments, and the requests
 * for a logged-in user start from newUserJsonData.
 */
package com.welbelia.basic.pc_hk.model;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 个人中心的后台请求：登录（先取得用户的 Salt，再以 MD5(Salt:用户名:密码) 登录）与取得当前用户信息。
 * V1 以逐个参数发送；V2、V3 以一个 JsonData 参数发送，V3 另带 MasterSecret、AppEstateId 等基本参数。
 */
public class PersonalCenterInterface {

    /**
     * 语言id：简体 3，繁体 2，英文 1
     */
    private static int getLanguageId(Locale languageMode) {
        // Maps the locale to the server's numeric language code; the V3 request constructors store
        // this result in mLanguage.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    private static String getDeviceInfoStr() {
        // Read on every call, so each request carries the device info of the module's current
        // context.
        return SysRes.getDeviceInfo(HkUtilsModule.getInstance().getContext());
    }

    private static String toJsonData(JsonObject jsonObject) {
        // serializeNulls keeps keys whose value is null, so a null UserName is sent as
        // "UserName":null instead of being dropped. disableHtmlEscaping writes characters such as
        // <, > and & as they are rather than as Unicode escapes. A new Gson is built on each call,
        // so nothing is shared between requests.
        return new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(jsonObject);
    }

    /**
     * V3 的基本参数
     */
    private static void setBaseArguments(JsonObject item, String masterSecret, String appEstateId, long language) {
        // Gson's JsonObject keeps insertion order, so callers that add Version first and their own
        // fields afterwards get JSON in the order Version, MasterSecret, AppEstateId, DeviceInfo,
        // ClientType, Language, then the request fields.
        item.addProperty("MasterSecret", masterSecret);
        item.addProperty("AppEstateId", appEstateId);
        item.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType here is always the Android constant, whatever the caller set elsewhere, so
        // UserLoginV3 never sends its own mClientType.
        item.addProperty("ClientType", HkUtilsModule.ANDROID_CLIENT);
        item.addProperty("Language", language);
    }

    //region 登录第一步：取得 Salt

    /**
     * 一、string GetUserLoginInfo(string UserName, int ClientType, int Language)
     */
    public static class GetUserLoginInfo implements HttpRequestableV2 {
        /**
         * Protected so the V2 and V3 subclasses read the same values; mLanguage stays 0 until
         * setLanguage or a V3 constructor sets it.
         */
        protected String mUserName;
        protected long mLanguage;

        public GetUserLoginInfo setUserName(String userName) {
            mUserName = userName;
            return this;
        }

        /**
         * On a GetUserLoginInfoV3 this overwrites the language its constructor derived from the
         * Locale, so call it there only to replace that value.
         */
        public GetUserLoginInfo setLanguage(long language) {
            mLanguage = language;
            return this;
        }

        @Override
        public String getMethodName() {
            return "GetUserLoginInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // V1 sends each value as a separate argument, with ClientType fixed to the Android
            // constant.
            return new RequestArg[]{
                    new RequestArg("UserName", mUserName),
                    new RequestArg("ClientType", HkUtilsModule.ANDROID_CLIENT),
                    new RequestArg("Language", mLanguage)
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string " + getMethodName() + "(string JsonData) 取得用户登录信息\n"
                    + "返回值：UserName：string 用户名；Salt：string 密码的盐";
        }
    }

    /**
     * string GetUserLoginInfoV2(string JsonData)
     */
    public static class GetUserLoginInfoV2 extends GetUserLoginInfo {

        @Override
        public String getMethodName() {
            return "GetUserLoginInfoV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject item = new JsonObject();
            // Version is fixed at 1.0.0 in every JSON request in this class.
            item.addProperty("Version", "1.0.0");
            item.addProperty("UserName", mUserName);
            item.addProperty("ClientType", HkUtilsModule.ANDROID_CLIENT);
            item.addProperty("Language", mLanguage);
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(item))};
        }
    }

    /**
     * string GetUserLoginInfoV3(string JsonData)
     */
    public static class GetUserLoginInfoV3 extends GetUserLoginInfo {
        /**
         * Captured at construction, unlike GetCurrentUserInfoV3 and the later V3 requests, which
         * read MasterSecret and the estate from HkUtilsModule each time their arguments are built.
         */
        private final String mMasterSecret;
        private final String mAppEstateId;

        public GetUserLoginInfoV3(String masterSecret, String appEstateId, Locale language) {
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguage = getLanguageId(language);
        }

        @Override
        public String getMethodName() {
            return "GetUserLoginInfoV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject item = new JsonObject();
            item.addProperty("Version", "1.0.0");
            setBaseArguments(item, mMasterSecret, mAppEstateId, mLanguage);
            item.addProperty("UserName", mUserName);
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(item))};
        }
    }

    //endregion

    //region 登录第二步

    /**
     * 登录请求：Password 为 MD5(Salt:用户名:密码) 的小写十六进制；RegistrationID 为推送的设备Id
     */
    public static abstract class UserLoginHttpRequestable implements HttpRequestableV2 {
        protected String mUserName;
        protected String mPassword;
        protected String mRegistrationID;
        /**
         * Defaults to the Android constant, but setUserLoginInfo always replaces it with its
         * clientType argument. Only UserLogin and UserLoginV2 send this field.
         */
        protected long mClientType = HkUtilsModule.ANDROID_CLIENT;
        protected long mLanguage;

        /**
         * Must be called before the arguments are built. The password is sent exactly as given, so
         * it must already be the salted hash, made with the salt from the matching
         * GetUserLoginInfo call. On a UserLoginV3 this also replaces the language set by its
         * constructor.
         */
        public UserLoginHttpRequestable setUserLoginInfo(String userName, String password, String registrationID,
                                                         long clientType, long language) {
            mUserName = userName;
            mPassword = password;
            mRegistrationID = registrationID;
            mClientType = clientType;
            mLanguage = language;
            return this;
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string " + getMethodName() + "(string JsonData) 用户登录\n"
                    + "返回值：登录用户（UserId、UserToken、UserName ...）";
        }
    }

    /**
     * 二、string UserLogin(string UserName, string Password, string RegistrationID, int ClientType, int Language)
     */
    public static class UserLogin extends UserLoginHttpRequestable {

        @Override
        public String getMethodName() {
            return "UserLogin";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("UserName", mUserName),
                    new RequestArg("Password", mPassword),
                    new RequestArg("RegistrationID", mRegistrationID),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage)
            };
        }
    }

    /**
     * string UserLoginV2(string JsonData)
     */
    public static class UserLoginV2 extends UserLoginHttpRequestable {

        @Override
        public String getMethodName() {
            return "UserLoginV2";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject item = new JsonObject();
            item.addProperty("Version", "1.0.0");
            item.addProperty("UserName", mUserName);
            item.addProperty("Password", mPassword);
            // A null registration ID is still sent, as RegistrationID:null, because toJsonData
            // serializes nulls.
            item.addProperty("RegistrationID", mRegistrationID);
            item.addProperty("ClientType", mClientType);
            item.addProperty("Language", mLanguage);
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(item))};
        }
    }

    /**
     * string UserLoginV3(string JsonData)
     */
    public static class UserLoginV3 extends UserLoginHttpRequestable {
        private final String mMasterSecret;
        private final String mAppEstateId;

        /**
         * MasterSecret and AppEstateId are fixed here; DeviceInfo and ClientType come from
         * setBaseArguments when the arguments are built.
         */
        public UserLoginV3(String masterSecret, String appEstateId, Locale language) {
            mMasterSecret = masterSecret;
            mAppEstateId = appEstateId;
            mLanguage = getLanguageId(language);
        }

        @Override
        public String getMethodName() {
            return "UserLoginV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject item = new JsonObject();
            item.addProperty("Version", "1.0.0");
            setBaseArguments(item, mMasterSecret, mAppEstateId, mLanguage);
            item.addProperty("UserName", mUserName);
            item.addProperty("Password", mPassword);
            item.addProperty("RegistrationID", mRegistrationID);
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(item))};
        }
    }

    //endregion

    //region 当前用户信息

    /**
     * 三、string GetCurrentUserInfo(string userId, string UserToken, int ClientType, int Language)
     */
    public static class GetCurrentUserInfo implements HttpRequestableV2 {
        /**
         * The user's ID and token are read from this object each time the arguments are built.
         */
        protected final UserHK mUserHK;

        public GetCurrentUserInfo(UserHK userHK) {
            mUserHK = userHK;
        }

        @Override
        public String getMethodName() {
            return "GetCurrentUserInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // ClientType and Language come from HkUtilsModule at build time, not from fields of
            // this request.
            return new RequestArg[]{
                    new RequestArg("userId", mUserHK.getUserId()),
                    new RequestArg("UserToken", mUserHK.getUserToken()),
                    new RequestArg("ClientType", HkUtilsModule.getInstance().getClientType()),
                    new RequestArg("Language", HkUtilsModule.getInstance().getLanguageType())
            };
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string GetCurrentUserInfo(string JsonData) 取得当前登录用户的最新信息\n返回值：登录用户";
        }
    }

    /**
     * string GetCurrentUserInfo(string JsonData)，带基本参数
     */
    public static class GetCurrentUserInfoV3 extends GetCurrentUserInfo {

        public GetCurrentUserInfoV3(UserHK userHK) {
            super(userHK);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Keeps the inherited method name GetCurrentUserInfo and changes only the arguments.
            // It sends one JsonData string whose base fields come from the module's current server
            // option, estate and language, plus the user's ID and token.
            HkUtilsModule module = HkUtilsModule.getInstance();
            JsonObject item = new JsonObject();
            item.addProperty("Version", "1.0.0");
            setBaseArguments(item, module.getBgServerOption().getMasterSecret(),
                    module.getEstate().getAppEstateId(), module.getLanguageType());
            item.addProperty("UserId", mUserHK.getUserId());
            item.addProperty("UserToken", mUserHK.getUserToken());
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(item))};
        }
    }

    //endregion

    //region 以登记的电邮取回密码

    /**
     * string FindLostPassword8EmailV3(string JsonData)：把重设密码的方法发到用户登记的电邮
     */
    public static class FindLostPassword8EmailV3 implements HttpRequestableV2 {
        private final String mUserName;

        public FindLostPassword8EmailV3(String userName) {
            mUserName = userName;
        }

        @Override
        public String getMethodName() {
            return "FindLostPassword8EmailV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            HkUtilsModule module = HkUtilsModule.getInstance();
            JsonObject item = new JsonObject();
            item.addProperty("Version", "1.0.0");
            setBaseArguments(item, module.getBgServerOption().getMasterSecret(),
                    module.getEstate().getAppEstateId(), module.getLanguageType());
            // UserName is the only field after the base fields; unlike newUserJsonData, no UserId
            // or UserToken is sent.
            item.addProperty("UserName", mUserName);
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(item))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string FindLostPassword8EmailV3(string JsonData) 以登记的电邮取回密码\n"
                    + "返回值：ResultType：1 已发送电邮，2 用户没有登记电邮；ResultMessage：说明";
        }
    }

    //endregion

    //region 修改个人资料、密码与头像

    /**
     * V3 请求中带用户凭证的部分
     */
    private static JsonObject newUserJsonData(UserHK userHK) {
        // Shared start of EditUserInfoV3, EditPasswordV3 and UpdateAppUserAvatorV3. Each call
        // returns a new JsonObject that the caller extends with its own fields before toJsonData.
        // Base values are read from HkUtilsModule at that moment, so a change of estate between
        // constructing a request and building its arguments is reflected.
        HkUtilsModule module = HkUtilsModule.getInstance();
        JsonObject item = new JsonObject();
        item.addProperty("Version", "1.0.0");
        setBaseArguments(item, module.getBgServerOption().getMasterSecret(),
                module.getEstate().getAppEstateId(), module.getLanguageType());
        item.addProperty("UserId", userHK.getUserId());
        item.addProperty("UserToken", userHK.getUserToken());
        return item;
    }

    /**
     * string EditUserInfoV3(string JsonData)：修改当前用户的手机号码与电邮
     */
    public static class EditUserInfoV3 implements HttpRequestableV2 {
        private final UserHK mUserHK;
        private final String mMobilePhone;
        private final String mEmail;

        public EditUserInfoV3(UserHK userHK, String mobilePhone, String email) {
            mUserHK = userHK;
            mMobilePhone = mobilePhone;
            mEmail = email;
        }

        @Override
        public String getMethodName() {
            return "EditUserInfoV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject item = newUserJsonData(mUserHK);
            // A null phone or email is sent as JSON null rather than omitted.
            item.addProperty("MobilePhone", mMobilePhone);
            item.addProperty("Email", mEmail);
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(item))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string EditUserInfoV3(string JsonData) 修改手机号码与电邮\n返回值：修改后的登录用户";
        }
    }

    /**
     * string EditPasswordV3(string JsonData)：修改密码；OldPassword、NewPassword 与登录相同为 MD5(Salt:用户名:密码)
     */
    public static class EditPasswordV3 implements HttpRequestableV2 {
        private final UserHK mUserHK;
        private final String mOldPassword;
        private final String mNewPassword;

        public EditPasswordV3(UserHK userHK, String oldPassword, String newPassword) {
            mUserHK = userHK;
            mOldPassword = oldPassword;
            mNewPassword = newPassword;
        }

        @Override
        public String getMethodName() {
            return "EditPasswordV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject item = newUserJsonData(mUserHK);
            // Both values are sent as given; hashing them with the salt is the caller's job.
            item.addProperty("OldPassword", mOldPassword);
            item.addProperty("NewPassword", mNewPassword);
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(item))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string EditPasswordV3(string JsonData) 修改密码\n返回值：ResultType 1 成功；旧密码不对时 StateCode 40001";
        }
    }

    /**
     * string UpdateAppUserAvatorV3(string JsonData, byte[] currentFileBytes)：上传新头像（JPEG）
     */
    public static class UpdateAppUserAvatorV3 implements HttpRequestableV2 {
        private final UserHK mUserHK;
        private final byte[] mImageBytes;
        private final String mFileName;

        /**
         * The image array is stored by reference and passed unchanged, so changes made to it
         * before the arguments are built are sent.
         */
        public UpdateAppUserAvatorV3(UserHK userHK, byte[] imageBytes, String fileName) {
            mUserHK = userHK;
            mImageBytes = imageBytes;
            mFileName = fileName;
        }

        @Override
        public String getMethodName() {
            return "UpdateAppUserAvatorV3";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject item = newUserJsonData(mUserHK);
            item.addProperty("FileName", mFileName);
            // Only the metadata goes into JsonData. The image bytes travel as a separate
            // currentFileBytes argument, so this request has two arguments instead of one.
            return new RequestArg[]{new RequestArg("JsonData", toJsonData(item)),
                    new RequestArg("currentFileBytes", mImageBytes)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string UpdateAppUserAvatorV3(string JsonData, byte[] currentFileBytes) 上传头像\n返回值：修改后的登录用户";
        }
    }

    //endregion
}
