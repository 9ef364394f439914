/*
 * Builds the request arguments for two server calls that upload log data. The first,
 * AccessUserUploadFile, sends a file's bytes together with a JSON description. The second,
 * UploadAccessLogFile, sends only JSON carrying a FilePath string and phone details. Each request
 * class wraps an argument holder, and getHttpRequestArgs serializes that holder through a one-off
 * Gson serializer that writes a hand-built object. Both serializers call setBaseArguments to add
 * the shared fields, which are read from MMKV storage and the app context at that moment.
 * getMethodName, getMethodDescription and getTypeTag return the server method name and text
 * describing its parameters and return value.
 */
package com.welbelia.utils.logFilesUpload;

import android.os.Build;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.AppBaseApplication;
import com.welbelia.utils.helper.Helper_NetWork;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class LogFilesUploaderInterfaces {

    /**
     * Lets SysRes pick one of the numeric ids 3, 2 or 1 according to the language mode of the
     * given locale; the type argument fixes the result as an Integer.
     */
    private static Integer getLanguageId(Locale language) {
        return SysRes.<Integer>chooseContentAccordingToLanguageMode(language, 3, 2, 1);
    }

    /**
     * Uses the language saved in MMKV rather than the system locale, so the id follows the in-app
     * language setting.
     */
    private static Integer getLanguageId() {
        return getLanguageId(MMKVHelper.getCurrentLanguage());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(AppBaseApplication.getContext());
    }

    private static String getAppEstateId() {
        return MMKVHelper.getAppMerchantEstate().getAppEstateId();
    }


    /**
     * Builds a server option for the build type stored in MMKV and takes its master secret, so the
     * secret sent depends on that build type.
     */
    private static String getMasterSecret() {
        return ServerOptionConstants.IotBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType()).getMasterSecret();
    }


    /**
     * JsonObject keeps insertion order, so these keys appear in the JSON after anything the caller
     * added first, such as Version. ClientType is 2 in both requests.
     */
    private static void setBaseArguments1(JsonObject o, String mMasterSecret) {
        o.addProperty("MasterSecret", mMasterSecret);
        o.addProperty("AppEstateId", getAppEstateId());
        o.addProperty("DeviceInfo", getDeviceInfoStr());
        o.addProperty("ClientType", 2);
        o.addProperty("Language", getLanguageId());
    }


    /**
     * Looks up the master secret again on every call instead of caching it.
     */
    private static void setBaseArguments(JsonObject o) {
        setBaseArguments1(o, getMasterSecret());
    }

    /**
     * The file name and bytes are handed to the superclass constructor and read back through
     * getImageFileName and getImageFileBytes when the arguments are built.
     */
    public static class AccessUserUploadLogFile extends UploadLogFileRequestable
            implements HttpRequestableV2 {

        /**
         * Of this holder's fields, the serializer reads only mUserToken directly.
         */
        private UploadFileImpl4HPArg mArg;

        public AccessUserUploadLogFile(UploadFileImpl4HPArg mArg) {
            super(mArg.imageFileName, mArg.imageFileBytes);
            this.mArg = mArg;
        }

        public String getMethodDescription() {
            return "四、string AccessUserUploadFile(string JsonData, byte[] currentFileBytes)\n" +
                    "1、作用：上傳文件\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "AppMerchantId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "Type：long 1.文件上傳  100.控制器Log上傳\n" +
                    "CurrentFileName：string文件名带后缀名，如1.jpg\n" +
                    "}\n" +
                    "currentFileBytes：文件流\n\n";
        }

        public String getMethodName() {
            return "AccessUserUploadFile";
        }

        /**
         * Returns two arguments: JsonData with the JSON text and currentFileBytes with the raw
         * file bytes. The JSON is rebuilt on each call, so a changed merchant, estate or language
         * in MMKV shows up in the next request.
         */
        public RequestArg[] getHttpRequestArgs() {
            // A registered serializer makes Gson write only the properties added here instead of
            // the holder's fields; Type is fixed at 1, which the description lists as file upload.
            JsonSerializer<UploadFileImpl4HPArg> serializer = new JsonSerializer<UploadFileImpl4HPArg>() {
                public JsonElement serialize(UploadFileImpl4HPArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Version", "1.0.0");
                    setBaseArguments(o);
                    o.addProperty("UserToken", src.mUserToken);
                    o.addProperty("Type", 1);
                    o.addProperty("CurrentFileName", getImageFileName());
                    o.addProperty("AppMerchantId", MMKVHelper.getAppMerchantEstate().getAppMerchantId());

                    return o;
                }
            };


            String jsonStr = new GsonBuilder().registerTypeAdapter(UploadFileImpl4HPArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
                    new RequestArg("currentFileBytes", getImageFileBytes())
            };
        }

        public String getTypeTag() {
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "FileUrl：string 文件路徑";
        }
    }

    /**
     * The serializer reads the private fields directly, which works because it is nested in the
     * same enclosing class.
     */
    public static class UploadFileImpl4HPArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        private String mUserToken;
        private String mUserId;
        private String imageFileName;
        private byte[] imageFileBytes;

        public UploadFileImpl4HPArg(String mUserToken, String mUserId, String imageFileName, byte[] imageFileBytes) {
            this.mUserToken = mUserToken;
            this.mUserId = mUserId;
            this.imageFileBytes = imageFileBytes;
            this.imageFileName = imageFileName;
        }

    }


    /**
     * Unlike the file upload, this request carries no byte array; everything travels in the single
     * JsonData argument.
     */
    public static class UploadAccessLogFile implements HttpRequestableV2 {

        private UploadAccessLogFileImpl4HPArg mArg;

        public UploadAccessLogFile(UploadAccessLogFileImpl4HPArg mArg) {
            this.mArg = mArg;
        }

        public String getMethodDescription() {
            return "四、string UploadAccessLogFile(string JsonData, byte[] currentFileBytes)\n" +
                    "1、作用：上傳文件\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "AppMerchantId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "FilePath：string 文件路徑\n" +
                    "TUserVersion string 用户版本\n" +
                    "MobilePhoneModel string 手机型号\n" +
                    "MobilePhoneSystem string 手机系统\n" +
                    "NetworkEnvironment string 网络环境\n" +
                    "UserName：string 用戶賬號\n" +
                    "Remark：string 備註\n" +
                    " IsFromUserFeedback :bool  是否來自用戶主動反饋" +
                    "}\n\n";

        }

        public String getMethodName() {
            return "UploadAccessLogFile";
        }

        /**
         * Sends Version 1.0.1 rather than 1.0.0. Phone model and OS release come from
         * android.os.Build, and the network type name comes from Helper_NetWork, all read when the
         * arguments are built.
         */
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<UploadAccessLogFileImpl4HPArg> serializer = new JsonSerializer<UploadAccessLogFileImpl4HPArg>() {
                public JsonElement serialize(UploadAccessLogFileImpl4HPArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Version", "1.0.1");
                    setBaseArguments(o);
                    o.addProperty("AppMerchantId", MMKVHelper.getAppMerchantEstate().getAppMerchantId());
                    o.addProperty("UserToken", src.UserToken);
                    o.addProperty("FilePath", src.FilePath);
                    // The holder's VersionNum is written under the key UserVersion.
                    o.addProperty("UserVersion", src.VersionNum);
                    o.addProperty("MobilePhoneModel", Build.MODEL);
                    o.addProperty("MobilePhoneSystem", Build.VERSION.RELEASE);
                    o.addProperty("NetworkEnvironment", Helper_NetWork.getAPNTypeName(AppBaseApplication.getContext()));
                    o.addProperty("UserName", src.UserName);
                    o.addProperty("Remark", src.Remark);
                    // The boolean is written as a JSON true or false.
                    o.addProperty("IsFromUserFeedback", src.IsFromUserFeedback);

                    return o;
                }
            };


            // Uses the same Gson settings as the file upload, so null fields such as Remark are
            // still sent as JSON null.
            String jsonStr = new GsonBuilder().registerTypeAdapter(UploadAccessLogFileImpl4HPArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonStr),
            };
        }

        public String getTypeTag() {
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "FileUrl：string 文件路徑";
        }
    }

    public static class UploadAccessLogFileImpl4HPArg implements BaseBuzObjDataManager.GetBuzObjListArg {

        private String UserToken;
        private String FilePath;
        private String VersionNum;
        private String Remark;
        private String UserName;
        public boolean IsFromUserFeedback;

        /**
         * Four of the parameters are Strings in the order FilePath, UserName, Remark, token,
         * VersionNum. A caller that swaps two of them still compiles but sends the values under
         * the wrong keys.
         */
        public UploadAccessLogFileImpl4HPArg(String FilePath, String UserName, String Remark, String mUserToken, String VersionNum, boolean IsFromUserFeedback) {
            this.FilePath = FilePath;
            this.UserName = UserName;
            this.Remark = Remark;
            this.UserToken = mUserToken;
            this.VersionNum = VersionNum;
            this.IsFromUserFeedback = IsFromUserFeedback;
        }

    }

}
