/*
 * Builds the server requests of the announcement module. Each nested request class stores its
 * arguments at construction and returns them as named RequestArg values from getHttpRequestArgs,
 * while getMethodName names the remote method to call. The three notice requests send user, client
 * type, language and estate as separate arguments supplied by the caller. The email request
 * instead packs everything into one JSON string, combining the caller's SendEmailForNoticeArg with
 * base fields that the private helpers read from the AnnounceMvpModule singleton at serialization
 * time. The user on that argument must be set before its arguments are built.
 */
package com.welbelia.AnnounceModule.model;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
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

public class AnnounceServerInterface {
    /**
     * Maps a locale to one of the ids 3, 2 or 1 through SysRes, so the Language value sent is a
     * number rather than a locale string.
     */
    private static Integer getLanguageId(Locale lang) {
        return SysRes.chooseContentAccordingToLanguageMode(lang, 3, 2, 1);
    }
    /**
     * Chooses the JSON serializer that SendEmailForNotice uses. It is read on each call, so it
     * follows the module's current side.
     */
    private static boolean isOwnerSide() {
        return AnnounceMvpModule.getInstance().isOwnerSide();
    }
    private static String getMasterSecret() {
        return AnnounceMvpModule.getInstance().getBgServerOption().getMasterSecret();
    }
    /**
     * Uses the module's current language mode, so two requests built at different times can carry
     * different ids if that mode changes between them.
     */
    private static Integer getLanguageId() {
        return getLanguageId(AnnounceMvpModule.getInstance().getLanguageMode());
    }
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(AnnounceMvpModule.getInstance().getContext());
    }
    private static String getAppEstateId() {
        return AnnounceMvpModule.getInstance().getEstate().getAppEstateId();
    }
    /**
     * Adds the five shared fields to a JSON body, reading each value from the module singleton on
     * every call rather than caching it. ClientType is always written as 2 here, independent of
     * any client type passed to the other requests. A property added later under the same name
     * replaces the value set here.
     */
    private static void setBaseArguments(JsonObject jObj) {
        jObj.addProperty("MasterSecret", getMasterSecret());
        jObj.addProperty("AppEstateId", getAppEstateId());
        jObj.addProperty("DeviceInfo", getDeviceInfoStr());
        jObj.addProperty("ClientType", 2);
        jObj.addProperty("Language", getLanguageId());
    }

    /**
     * 获取通告列表
     */
    public static class GetNoticeListByClassId extends MutiPageRequester {
        private long noticeClassId;
        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;

        /**
         * Hands page and dtNow to MutiPageRequester, which keeps them as the page and dtNow fields
         * that getHttpRequestArgs reads back.
         */
        public GetNoticeListByClassId(String dtNow, int page, long noticeClassId, String userId,
                                      String userToken, int clientType, int language, String estateId) {
            super(page, dtNow);
            this.noticeClassId = noticeClassId;
            this.userId = userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodName() {
            return "GetNoticeListByClassId";
        }

        public String getTypeTag() {
            return null;
        }

        /**
         * Sends dtNow under the name CurrentServerTime, together with page and the notice class
         * id. The names and order here are what the remote method receives.
         */
        public RequestArg[] getHttpRequestArgs() {
            RequestArg[] requestArgs = new RequestArg[] {
                    new RequestArg("CurrentServerTime", dtNow),
                    new RequestArg("page", page),
                    new RequestArg("noticeClassId", noticeClassId),
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)
            };
            return requestArgs;
        }

        /**
         * Builds the first-page request: page is 1 and the current server time is a fixed
         * timestamp string. User id and token are read from the given user, so user must not be
         * null.
         */
        public static GetNoticeListByClassId getInstance(long noticeClassId,
                                                         UserInterface user, int clientType, int language, String estateId) {
            return new GetNoticeListByClassId("2015-08-01T00:00:00",
                    1, noticeClassId, user.getUserId(), user.getUserToken(), clientType, language, estateId);
        }
    }

    /**
     * 获取通告分类列表
     */
    public static class GetNoticeClassList implements HttpRequestable {
        private String userId;
        private String UserToken;
        private int ClientType;
        private int Language;
        private String EstateId;

        public GetNoticeClassList(String userId, String userToken, int clientType, int language, String estateId) {
            this.userId = userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        public String getMethodName() {
            return "GetNoticeClassList";
        }

        public String getTypeTag() {
            return  null;
        }

        /**
         * Unlike the notice list, this class does not extend MutiPageRequester, so no page or time
         * arguments are sent.
         */
        public RequestArg[] getHttpRequestArgs() {
            RequestArg[] paramNames = new RequestArg[] {
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId),
            };
            return paramNames;
        }
    }

    /**
     * 获取通告内容
     */
    public static class GetNoticeContent implements HttpRequestable {
        /**
         * Returned by getTypeTag and equal to the method name, whereas the list requests return no
         * tag.
         */
        private static final String REQUEST_TAG = "GetNoticeContent";
        private long mNoticeId;
        private String mUserId;
        private String mUsertoken;
        /**
         * Client type and language are held as long here, while the list requests hold them as
         * int.
         */
        private long mClientType;
        private long mLanguage;
        private String EstateId;

        public GetNoticeContent(long noticeId, String userId, String userToken, long clientType, long language, String estateId) {
            mNoticeId = noticeId;
            mUserId = userId;
            mUsertoken = userToken;
            mClientType = clientType;
            mLanguage = language;
            EstateId = estateId;
        }

        public String getMethodName() {
            return "GetNoticeContent";
        }

        public String getTypeTag() {
            return REQUEST_TAG;
        }

        /**
         * Sends noticeId with the same user, client, language and estate arguments as the list
         * requests.
         */
        public RequestArg[] getHttpRequestArgs() {
            RequestArg[] requestArgs = new RequestArg[] {
                    new RequestArg("noticeId", mNoticeId),
                    new RequestArg("userId", mUserId),
                    new RequestArg("UserToken", mUsertoken),
                    new RequestArg("ClientType", mClientType),
                    new RequestArg("Language", mLanguage),
                    new RequestArg("EstateId", EstateId)
            };
            return requestArgs;
        }
    }

    /**
     * Wraps a SendEmailForNoticeArg. Unlike the other requests, all values travel in one JsonData
     * argument.
     */
    public static class SendEmailForNotice implements HttpRequestableV2 {
        private SendEmailForNoticeArg mArg;

        public SendEmailForNotice(SendEmailForNoticeArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "SendEmailForNotice";
        }

        /**
         * Returns descriptive text of the server's reply (state code, message and result type) as
         * the type tag, instead of null or a short name.
         */
        @Override
        public String getTypeTag() {
            return "\n" +
                    "     3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     ResultType：long 0.失敗 1.成功";
        }
        /**
         * Describes the fields of the remote call's JsonData. The serializers in
         * getHttpRequestArgs write every one of them.
         */
        @Override
        public String getMethodDescription() {
            return "十五、string SendEmailForNotice(string JsonData)\n" +
                    "\n" +
                    "     1、作用： 通告發送電郵\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "     UserToken：\n" +
                    "     UserId：\n" +
                    "     NoticeId：long 通告ID\n" +
                    "     EmailList：string 發送電郵地址\n" +
                    "\n" +
                    "     }";
        }
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Owner side sends NoticeId and EmailList. Other clients send the base fields, the
            // user, and the notice id and addresses in mArg as well.
            JsonSerializer<SendEmailForNoticeArg> serializer = null;
            if (isOwnerSide()) {
                // Field order in the JSON is Version, then the five base fields, then the user's
                // token and id, then NoticeId and EmailList. The else branch writes the same
                // fields in the same order.
                serializer = new JsonSerializer<SendEmailForNoticeArg>() {
                    @Override
                    public JsonElement serialize(SendEmailForNoticeArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jObj = new JsonObject();
                        jObj.addProperty("Version", "1.0.0");
                        setBaseArguments(jObj);
                        // Dereferences mUser, so setUser must have been called first or this
                        // throws NullPointerException.
                        jObj.addProperty("UserToken", src.mUser.getUserToken());
                        jObj.addProperty("UserId", src.mUser.getUserId());

                        jObj.addProperty("NoticeId", src.NoticeId);
                        jObj.addProperty("EmailList", src.EmailList);

                        return jObj;
                    }
                };
            } else {
                serializer = new JsonSerializer<SendEmailForNoticeArg>() {
                    @Override
                    public JsonElement serialize(SendEmailForNoticeArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jObj = new JsonObject();
                        jObj.addProperty("Version", "1.0.0");
                        setBaseArguments(jObj);
                        jObj.addProperty("UserToken", src.mUser.getUserToken());
                        jObj.addProperty("UserId", src.mUser.getUserId());
                        jObj.addProperty("NoticeId", src.NoticeId);
                        jObj.addProperty("EmailList", src.EmailList);
                        return jObj;
                    }
                };
            }

            // serializeNulls keeps a null EmailList or token as a JSON null instead of dropping
            // the key. disableHtmlEscaping leaves characters such as < > & = in addresses
            // unescaped. A new Gson is built on each call.
            String jsonData = new GsonBuilder().
                    registerTypeAdapter(SendEmailForNoticeArg.class, serializer).
                    serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            // The whole JSON body travels as the single JsonData argument.
            RequestArg[] paramVals = new RequestArg[] {
                    new RequestArg("JsonData", jsonData)
            };
            return paramVals;
        }
    }
    /**
     * Carries the notice id, the addresses and the user into SendEmailForNotice, whose serializer
     * reads these fields directly.
     */
    public static class SendEmailForNoticeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        long NoticeId;//	通告ID
        String EmailList;//	发送电邮地址
        /**
         * Only the notice id is required at construction. EmailList stays null until setEmailList
         * is called and would be sent as JSON null.
         */
        public SendEmailForNoticeArg(long noticeId) {
            NoticeId = noticeId;
        }
        /**
         * The string is sent as given, with no splitting or checking of addresses here.
         */
        public void setEmailList(String emailList) {
            EmailList = emailList;
        }
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }
}
