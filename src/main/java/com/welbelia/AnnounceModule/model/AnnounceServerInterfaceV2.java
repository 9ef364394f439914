/*
 * Builds the request objects for the notice and QR-code sign-in server calls: confirming a
 * sign-in, reading sign-in details, listing sign-in QR codes, reading notice content, paging a
 * notice class and listing notice classes. Each nested request reports a method name and returns
 * one RequestArg named JsonData. The JSON text for that argument is built by a Gson serializer
 * only when getHttpRequestArgs runs. The private static helpers fill the shared fields from the
 * AnnounceMvpModule singleton and BaseAppConfiguration at that moment, so the module must already
 * hold its context, server option, estate and version. The sign-in requests read their user from
 * an argument object whose setUser must be called first.
 */
package com.welbelia.AnnounceModule.model;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Holds only static helpers and nested request classes. The nested classes call the private
 * helpers directly, which Java allows within one outer class.
 */
public class AnnounceServerInterfaceV2
{
    private static String getClientType()
    {
        // Every request built here sends the same client type. setBaseArguments adds it as the
        // JSON string "2", not as a number.
        return "2";
    }

    private static boolean isOwnerSide()
    {
        return AnnounceMvpModule.getInstance().isOwnerSide();
    }

    /**
     * The secret is read again on every serialization, so a change to the module's server option
     * shows up in the next request. A null server option or module instance throws
     * NullPointerException here, while the payload is being built.
     */
    private static String getMasterSecret()
    {
        return AnnounceMvpModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * SysRes derives the device description from the module's context, so the context must be set
     * before any request is serialized.
     */
    private static String getDeviceInfoStr()
    {
        return SysRes.getDeviceInfo(AnnounceMvpModule.getInstance().getContext());
    }

    private static String getAppEstateId()
    {
        // The estate comes from the module instance, which is separate from the EstateId some
        // notice requests add from their own constructor arguments.
        return AnnounceMvpModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getVersion()
    {
        return AnnounceMvpModule.getInstance().getVersion();
    }

    private static Integer getLanguageId()
    {
       // Looks up the current language mode on every call, so a language switch applies to the
       // next request without rebuilding it.
       return getLanguageId(BaseAppConfiguration.getInstance().getLanguageMode());
    }

    /**
     * Passes the numeric ids to the helper in the order traditional, simplified, English, then
     * default, and the helper returns the one matching the locale. The default is also 1, so a
     * locale the helper does not match gets the same id as English.
     */
    private static Integer getLanguageId(Locale languageMode) {
        Integer langIdTrad = 3;
        Integer langIdSimplied = 2;
        Integer langIdEnglish = 1;
        Integer defaultLang = 1;
        return LanguageHelper.chooseContentAccordingToLanguageMode(languageMode, langIdTrad,
                langIdSimplied, langIdEnglish, defaultLang);
    }

    private static Integer getType()
    {
        return AnnounceMvpModule.getInstance().getType();
    }

    /**
     * Adds the five fields that every payload in this class shares. JsonObject.addProperty
     * replaces an existing key, so callers must use other names for their own fields. Version is
     * left to each caller because some send a fixed literal and others send the module version.
     */
    private static void setBaseArguments(JsonObject json)
    {
        json.addProperty("MasterSecret", getMasterSecret());
        json.addProperty("AppEstateId", getAppEstateId());
        json.addProperty("DeviceInfo", getDeviceInfoStr());
        json.addProperty("ClientType", getClientType());
        json.addProperty("Language", getLanguageId());
    }

    /**
     * Argument holder for SubmitOCSign. Its private fields are read directly by the serializer
     * below, and setUser must be called before serialization or reading the user's token throws
     * NullPointerException.
     */
    public static class SubmitOCSignArg implements BaseBuzObjDataManager.ModifyBuzObjArg
    {
        private UserInterface mUser;
        private String QRCode;

        public void setQRCode(String QRCode) {
            this.QRCode = QRCode;
        }

        public SubmitOCSignArg(String QRCode) {
            this.QRCode = QRCode;
        }

        public void setUser(UserInterface userInterface)
        {
            this.mUser = userInterface;
        }

    }

    /**
     * Request that confirms a sign-in for the QR code held in its argument. The argument object is
     * kept by reference, so setter calls made after construction are reflected in the next
     * getHttpRequestArgs.
     */
    public static class SubmitOCSign implements HttpRequestableV2 {
        private SubmitOCSignArg mArg;

        public SubmitOCSign(SubmitOCSignArg arg)
        {
            super();
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "SubmitOCSign";
        }

        @Override
        public String getMethodDescription() {
            // Returns human-readable text: the call confirms a sign-in and takes a JsonData object
            // with the base fields, UserToken, UserId and QRCode.
            return  "三、string SubmitOCSign(string JsonData)\n" +
                    "\n" +
                    "1、作用：確認簽到\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "QRCode：string 字符串\n" +
                    "\n" +
                    "}";
        }

        @Override
        public String getTypeTag() {
            // The type tag here is descriptive text about the reply: StateCode and StateMsg, plus
            // ResultType where 0 means failure, 1 success and 2 already signed in.
            return  "3、返回值：" +
                    "\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long  0.失敗 1.成功 2.已簽到，無需重複簽到\n" +
                    "ResultMessage：string 提示語";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Hand-written serializer, so the JSON field names and order are set here rather than
            // taken from the Java field names by reflection.
            JsonSerializer<SubmitOCSignArg> ser = new JsonSerializer<SubmitOCSignArg>() {
                @Override
                public JsonElement serialize(SubmitOCSignArg arg, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject json = new JsonObject();
                    // A fixed version literal is sent here, whereas the notice requests send
                    // getVersion() from the module.
                    String version = "1.0.0";
                    json.addProperty("Version", version);

                    setBaseArguments(json);

                    // Both user values come from the argument's user, so mUser must be non-null at
                    // this point.
                    json.addProperty("UserToken", arg.mUser.getUserToken());
                    json.addProperty("UserId", arg.mUser.getUserId());
                    // QRCode may be null. Because the Gson instance below uses serializeNulls, the
                    // payload still carries the key as "QRCode":null.
                    json.addProperty("QRCode", arg.QRCode);

                    return json;
                }
            };

            String argsStr = new GsonBuilder().registerTypeAdapter(SubmitOCSignArg.class, ser).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            // The whole payload travels as one string argument named JsonData.
            return new RequestArg[] { new RequestArg("JsonData", argsStr) };
        }
    }

    /**
     * Argument holder for GetOCSignRecordDetails. The user and QR code are set only through the
     * setters, and until setQRCode is called the payload sends QRCode as null.
     */
    public static class GetOCSignRecordDetailsArg implements BaseBuzObjDataManager.ModifyBuzObjArg
    {
        private UserInterface mUser;
        private String QRCode;

        public void setQRCode(String QRCode) {
            this.QRCode = QRCode;
        }

        public GetOCSignRecordDetailsArg(String token) {
        }

        public void setUser(UserInterface userInterface)
        {
            this.mUser = userInterface;
        }

    }

    public static class GetOCSignRecordDetails implements HttpRequestableV2 {
        private GetOCSignRecordDetailsArg mArg;

        public GetOCSignRecordDetails(GetOCSignRecordDetailsArg arg)
        {
            super();
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetOCSignRecordDetails";
        }

        @Override
        public String getMethodDescription() {
            // Returns descriptive text: the call fetches the signed-in person's information and
            // takes the same fields as the sign-in confirmation.
            return "二、string GetOCSignRecordDetails(string JsonData)\n" +
                    "\n" +
                    "1、作用：獲取簽到人信息\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "QRCode：string 字符串\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            // Reply fields are a title (Name), the person's name, and building, floor and unit
            // strings.
            return "3、返回值：" +
                    "\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "Name：string 標題\n" +
                    "UserName：string 姓名\n" +
                    "Building：string 座\n" +
                    "Floor：string 樓層\n" +
                    "Unit：string 單位";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetOCSignRecordDetailsArg> ser = new JsonSerializer<GetOCSignRecordDetailsArg>() {
                @Override
                public JsonElement serialize(GetOCSignRecordDetailsArg arg, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject json = new JsonObject();
                    String version = "1.0.0";
                    json.addProperty("Version", version);

                    setBaseArguments(json);

                    // mUser must have been set through setUser, or serialization throws
                    // NullPointerException.
                    json.addProperty("UserToken", arg.mUser.getUserToken());
                    json.addProperty("UserId", arg.mUser.getUserId());
                    json.addProperty("QRCode", arg.QRCode);

                    return json;
                }
            };

            String argsStr = new GsonBuilder().registerTypeAdapter(GetOCSignRecordDetailsArg.class, ser).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[] { new RequestArg("JsonData", argsStr) };
        }
    }

    /**
     * Argument holder for GetOCSignQRCodeList. Only the user is used, and it must be set through
     * setUser before the request is serialized.
     */
    public static class GetOCSignQRCodeListArg implements BaseBuzObjDataManager.ModifyBuzObjArg
    {
        private UserInterface mUser;

        public GetOCSignQRCodeListArg(String token) {
        }

        public void setUser(UserInterface userInterface)
        {
            this.mUser = userInterface;
        }

    }

    public static class GetOCSignQRCodeList implements HttpRequestableV2 {
        private GetOCSignQRCodeListArg mArg;

        public GetOCSignQRCodeList(GetOCSignQRCodeListArg arg)
        {
            super();
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetOCSignQRCodeList";
        }

        @Override
        public String getMethodDescription() {
            return "一、string GetOCSignQRCodeList(string JsonData)\n" +
                    "\n" +
                    "1、作用：獲取簽到大會二維碼\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "}";
        }

        @Override
        public String getTypeTag() {
            // Reply carries a title and a QR code string. StateCode 2003 means the QR code entry
            // should not be shown.
            return "3、返回值：" +
                    "\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息，注意StateCode=2003不顯示二維碼入口\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "Name：string 標題\n" +
                    "QRCode：string 二維碼字符串";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetOCSignQRCodeListArg> ser = new JsonSerializer<GetOCSignQRCodeListArg>() {
                @Override
                public JsonElement serialize(GetOCSignQRCodeListArg arg, Type typeOfSrc,
                                             JsonSerializationContext context) {
                    JsonObject json = new JsonObject();
                    String version = "1.0.0";
                    json.addProperty("Version", version);

                    setBaseArguments(json);

                    // Unlike the other two sign-in calls, no QRCode field is sent.
                    json.addProperty("UserToken", arg.mUser.getUserToken());
                    json.addProperty("UserId", arg.mUser.getUserId());

                    return json;
                }
            };

            String argsStr = new GsonBuilder().registerTypeAdapter(GetOCSignQRCodeListArg.class, ser).serializeNulls().disableHtmlEscaping().create()
                    .toJson(mArg);
            return new RequestArg[] { new RequestArg("JsonData", argsStr) };
        }
    }

    /**
     * Requests one notice's content. User, token, estate and notice id come from the constructor,
     * while Version and Type are read from the module when the request is serialized.
     */
    public static class GetNoticeContentVJ implements HttpRequestable
    {
        private static final String REQUEST_TAG = "GetNoticeContentVJ";


        private long mNoticeId;

        private String mUserId;

        private String mUsertoken;

        private long mClientType;

        private long mLanguage;
        private String EstateId;

        public GetNoticeContentVJ(long noticeId, String userId, String usertoken, long clientType, long language,String EstateId)
        {
            super();
            this.mNoticeId = noticeId;
            this.mUserId = userId;
            this.mUsertoken = usertoken;
            this.mClientType = clientType;
            this.mLanguage = language;
            this.EstateId=EstateId;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContentVJ";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            // The serializer is registered for String and ignores its argument. Gson calls it for
            // toJson("") below, and it builds the payload from the enclosing request's fields.
            JsonSerializer<String> ser = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject json = new JsonObject();

                    json.addProperty("Version", getVersion());
                    // Type is taken from the module instance, not from a constructor argument.
                    json.addProperty("Type", getType());
                    setBaseArguments(json);
                    json.addProperty("UserId", mUserId);
                    json.addProperty("UserToken", mUsertoken);
                    // This EstateId is the constructor value. AppEstateId, added by
                    // setBaseArguments, comes from the module's estate, and both keys are sent.
                    json.addProperty("EstateId", EstateId);
                    json.addProperty("NoticeId", mNoticeId);
                    return json;
                }
            };
            // The string passed to toJson only selects the registered serializer, and its value
            // never reaches the payload.
            String arg = new GsonBuilder().registerTypeAdapter(String.class, ser).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", arg)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * Same notice-content call as GetNoticeContentVJ, except that Type comes from the constructor
     * and is added last.
     */
    public static class GetNoticeContent implements HttpRequestable
    {
        private static final String REQUEST_TAG = "GetNoticeContent";


        private long mNoticeId;

        private String mUserId;

        private String mUsertoken;

        private long mClientType;

        private long mLanguage;
        private String EstateId;
        private int Type;
        public GetNoticeContent(long noticeId, String userId, String usertoken, long clientType, long language,String estateId, int type)
        {
            super();
            this.mNoticeId = noticeId;
            this.mUserId = userId;
            this.mUsertoken = usertoken;
            this.mClientType = clientType;
            this.mLanguage = language;
            // clientType and language are stored, but the payload's ClientType and Language come
            // from setBaseArguments.
            EstateId = estateId;
            Type = type;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeContent";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            JsonSerializer<String> ser = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject json = new JsonObject();

                    json.addProperty("Version", getVersion());
                    setBaseArguments(json);

                    json.addProperty("UserId", mUserId);
                    json.addProperty("UserToken", mUsertoken);
                    json.addProperty("EstateId", EstateId);
                    json.addProperty("NoticeId", mNoticeId);
                    json.addProperty("Type", Type);
                    return json;
                }
            };
            String arg = new GsonBuilder().registerTypeAdapter(String.class, ser).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", arg)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }
    }

    /**
     * Paged notice list for one notice class. The page number and start timestamp are handed to
     * MutiPageRequester and read back through getPage and getStartTag when serializing.
     */
    public static class GetNoticeListByClassId extends MutiPageRequester
    {
        /**
         * This overload leaves Type at its default of 0, so the payload sends "Type":0.
         */
        public GetNoticeListByClassId(String startDt, int page,long id,
                                      String userId, String userToken,String EstateId)
        {
            // The base constructor takes the page first and the timestamp second, the reverse of
            // this constructor's parameter order.
            super(page, startDt);
            this.noticeClassId = id;
            this.mUserId = userId;
            UserToken = userToken;
            this.EstateId=EstateId;
        }
        public GetNoticeListByClassId(String startDt, int page,long id,
                                      String userId, String userToken, int clientType
                , int language,String EstateId,int Type)
        {
            super(page, startDt);
            this.noticeClassId = id;
            this.mUserId = userId;
            UserToken = userToken;
            this.EstateId=EstateId;
            this.Type=Type;
        }



        @Override
        public String getMethodName() {
            return "GetNoticeListByClassId";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            JsonSerializer<String> ser = new JsonSerializer<String>()
            {
                @Override
                public JsonElement serialize(String arg, Type typeOfSrc, JsonSerializationContext context)
                {
                    JsonObject json = new JsonObject();
                    json.addProperty("Version", getVersion());
                    setBaseArguments(json);
                    json.addProperty("UserId", mUserId);
                    json.addProperty("UserToken", UserToken);
                    json.addProperty("EstateId", EstateId);
                    // CurrentServerTime is the start timestamp given at construction, as returned
                    // by the base class.
                    json.addProperty("CurrentServerTime", getStartTag());
                    json.addProperty("page", getPage());
                    json.addProperty("NoticeClassId", noticeClassId);
                    // The key "Type" is always present; it is 0 when the shorter constructor was
                    // used.
                    json.addProperty("Type", Type);

                    return json;
                }
            };
            String arg = new GsonBuilder().registerTypeAdapter(String.class, ser).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", arg)};
        }

        /**
         * Builds the first page for a class: page 1, a fixed start timestamp, and the user's id
         * and token. For example, getInstance(5, user, ...) requests page 1 of notice class 5.
         */
        public static GetNoticeListByClassId getInstance(long classId, UserInterface user
                , int clientType, int language,String EstateId,int Type)
        {
            return new GetNoticeListByClassId("2015-08-01T00:00:00", 1, classId, user.getUserId(),
                    user.getUserToken(), clientType, language,EstateId,Type);
        }

        private long noticeClassId;

        private String mUserId;

        private String UserToken;
        private String EstateId;
        private int Type;

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Requests the list of notice classes. The payload's ClientType and Language come from
     * setBaseArguments, not from the constructor values stored here.
     */
    public static class GetNoticeClassList implements HttpRequestable
    {

        private String mUserId;

        private String UserToken;

        private int ClientType;

        private int Language;

        private String EstateId;

        private int Type;
        public GetNoticeClassList(String userId, String usertoken, int clientType, int language,String EstateId,int Type)
        {
            super();
            this.mUserId = userId;
            this.UserToken = usertoken;
            this.ClientType = clientType;
            this.Language = language;
            this.EstateId=EstateId;
            this.Type=Type;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeClassList";
        }

        @Override
        public RequestArg[] getHttpRequestArgs()
        {
            JsonSerializer<String> ser = new JsonSerializer<String>()
            {
                @Override
                public JsonElement serialize(String arg, Type typeOfSrc, JsonSerializationContext context)
                {
                    JsonObject json = new JsonObject();

                    json.addProperty("Version", getVersion());
                    setBaseArguments(json);

                    json.addProperty("UserId", mUserId);
                    json.addProperty("UserToken", UserToken);
                    json.addProperty("EstateId", EstateId);
                    // Type is taken from the constructor here, unlike GetNoticeContentVJ, which
                    // reads it from the module.
                    json.addProperty("Type", Type);

                    return json;
                }
            };
            String arg = new GsonBuilder().registerTypeAdapter(String.class, ser).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", arg)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }


}
