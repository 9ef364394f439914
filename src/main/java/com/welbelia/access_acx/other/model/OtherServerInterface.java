/*
 * Describes the server calls that fetch access-setting data. Each nested HttpRequestableV2 class
 * supplies a remote method name, request arguments built at call time, and two text blocks
 * describing the request and its response. Shared values such as the master secret, merchant and
 * estate ids, device info and language come from the OtherModule singleton through the private
 * helpers, so they reflect what is stored when getHttpRequestArgs runs, not when the request
 * object was built. GetAccessSettingsInfo sends five positional arguments, while the other two
 * classes send a single JsonData string made by a custom Gson serializer.
 */
package com.welbelia.access_acx.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.access_acx.other.OtherModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class OtherServerInterface {

    /**
     * Read from MMKVHelper on each call; here it only picks which JSON serializer is used.
     */
    private static boolean isOwnerSide() {
        return OtherModule.getInstance().isOwnerSide();
    }

    /**
     * Builds a new background server option each time, only to read its master secret.
     */
    private static String getMasterSecret() {
        return OtherModule.getInstance().getGoShopBackgroundServerOption().getMasterSecret();
    }

    private static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }

    /**
     * SysRes picks one of 3, 2 or 1 from the locale. The request notes below list Language 1, 2
     * and 3 as English, traditional and simplified Chinese, so the order of these values decides
     * which code each locale sends.
     */
    private static Integer getLanguageId(Locale languageMode) {
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
    }

    /**
     * Each call reads the merchant estate stored in MMKVHelper and dereferences it, so a stored
     * estate is required before any JsonData request is built.
     */
    private static String getAppEstateId() {
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() {
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Adds the six fields shared by every JsonData payload: MasterSecret, AppMerchantId,
     * AppEstateId, DeviceInfo, ClientType fixed at 2 (given as Android in the request notes), and
     * Language. JsonObject keeps insertion order, so the payload reads Version, then these six,
     * then UserToken and UserId.
     */
    private static void setBaseArguments(JsonObject result) {
        result.addProperty("MasterSecret", getMasterSecret());
        result.addProperty("AppMerchantId", getAppMerchantId());
        result.addProperty("AppEstateId", getAppEstateId());
        result.addProperty("DeviceInfo", getDeviceInfoStr());
        result.addProperty("ClientType", 2);
        result.addProperty("Language", getLanguageId());
    }

    /**
     * 存取設置訊息
     */

    public static class GetAccessSettingsInfoArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * Every request class reads the token and id from this user, and the field starts null, so
         * setUser must be called before getHttpRequestArgs.
         */
        private UserInterface mUser;

        public GetAccessSettingsInfoArg(String mSettingType) {

        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }


    /**
     * 十七、string GetSettingInfo
     * （long userId, string UserToken, long ClientType, long Language, string EstateId）
     * 1、作用：
     * 獲取設置:啟動廣告圖
     * 2、參數：
     * userId：用戶ID
     * UserToken：密匙
     * ClientType：1.IOS 2.Android
     * Language：1.英文2.繁體中文3.简体中文
     * EstateId：社區ID
     * <p>
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * -------------------------------------------------------------------------------------
     * AccessControlList：string 1.信箱-藍牙 2.信箱-二維碼 3.開門-藍牙 4.開門-二維碼 5.會所-藍牙 6.會所-二維碼 7.電梯-藍牙 8.電梯-二維碼
     */
    public static class GetAccessSettingsInfo implements HttpRequestableV2 {
        private GetAccessSettingsInfoArg mArg;

        public GetAccessSettingsInfo(GetAccessSettingsInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // Shares its remote method name with GetAccessSettingsInfoVJ; the two differ in the
            // shape of the arguments they send.
            return "GetSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Builds five positional arguments in a fixed order: user id, token, ClientType 2,
            // language code and the old-style estate id. The estate id comes from
            // OtherModule.getOldEstate, so setOldEstate must have run first.
            RequestArg[] requestArgs = new RequestArg[5];
            requestArgs[0] = new RequestArg("userId", mArg.mUser.getUserId());
            requestArgs[1] = new RequestArg("UserToken", mArg.mUser.getUserToken());
            requestArgs[2] = new RequestArg("ClientType", 2);
            requestArgs[3] = new RequestArg("Language", getLanguageId());
            requestArgs[4] = new RequestArg("EstateId", OtherModule.getInstance().getOldEstate().getEstateId4Old());
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            // Response notes as text: StateCode, StateMsg and AccessControlList, whose codes 1 to
            // 8 pair mailbox, door, clubhouse and lift with either Bluetooth or QR code.
            String typeTag = "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "AccessControlList：string 1.信箱-藍牙 2.信箱-二維碼 3.開門-藍牙 4.開門-二維碼 5.會所-藍牙 6.會所-二維碼 7.電梯-藍牙 8.電梯-二維碼";
            return typeTag;
        }

        @Override
        public String getMethodDescription() {
            // Request notes that match the five arguments above, with ClientType 2 as Android and
            // Language 1, 2 and 3 as English, traditional and simplified Chinese.
            String desc = "十七、string GetSettingInfo(long userId, string UserToken, long ClientType, long Language, string EstateId)\n" +
                    "\n" +
                    "1、作用： 獲取設置:啓動廣告圖\n" +
                    "\n" +
                    "2、参数：\n" +
                    "userId：用户ID\n" +
                    "UserToken：密匙\n" +
                    "ClientType：1.IOS 2.Android\n" +
                    "Language：1.英文2.繁体中文3.简体中文\n" +
                    "EstateId：社区ID";
            return desc;
        }

    }


    public static class AccessGetAccessQRCode implements HttpRequestableV2 {
        private GetAccessSettingsInfoArg mArg;

        public AccessGetAccessQRCode(GetAccessSettingsInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // The remote method sent here is GetAccessSettingInfo, not the GetSettingInfo used by
            // the other two classes.
            return "GetAccessSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer jsonSerializer;
            // Both serializers build the same fields in the same order, so the owner-side flag
            // does not change this payload; editing one branch changes only that side's requests.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetAccessSettingsInfoArg>() {
                    @Override
                    public JsonElement serialize(GetAccessSettingsInfoArg getAccessSettingsInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        // A null token or id is written as a JSON null member, because addProperty
                        // stores it as JsonNull and serializeNulls below keeps it in the output.
                        JsonObject result = new JsonObject();
                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);
                        result.addProperty("UserToken", getAccessSettingsInfoArg.mUser.getUserToken());
                        result.addProperty("UserId", getAccessSettingsInfoArg.mUser.getUserId());

                        return result;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetAccessSettingsInfoArg>() {
                    @Override
                    public JsonElement serialize(GetAccessSettingsInfoArg getAccessSettingsInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject result = new JsonObject();
                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);
                        result.addProperty("UserToken", getAccessSettingsInfoArg.mUser.getUserToken());
                        result.addProperty("UserId", getAccessSettingsInfoArg.mUser.getUserId());

                        return result;

                    }
                };
            }
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetAccessSettingsInfoArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            RequestArg[] requestArgs = new RequestArg[1];
            // The whole serialized object travels as one string argument named JsonData, for
            // example {"Version":"1.0.0","MasterSecret":…,"ClientType":2,…,"UserId":…}.
            requestArgs[0] = new RequestArg("JsonData", gson.toJson(mArg));
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            // Response notes listing AccessControlList and StaffAccessControlList. Each uses codes
            // 1 to 10, which add storage by Bluetooth or QR code to the eight codes above.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "AccessControlList：string 用戶門禁功能類型控制 1.信箱-藍牙 2.信箱-二維碼 3.開門-藍牙 4.開門-二維碼 5.會所-藍牙 6.會所-二維碼 7.電梯-藍牙 8.電梯-二維碼 9，儲物-藍牙   10，儲物-二維碼\n" +
                    "StaffAccessControlList：string 職員門禁功能類型控制 1.信箱-藍牙 2.信箱-二維碼 3.開門-藍牙 4.開門-二維碼 5.會所-藍牙 6.會所-二維碼 7.電梯-藍牙 8.電梯-二維碼 9，儲物-藍牙   10，儲物-二維碼\n";
        }

        @Override
        public String getMethodDescription() {
            return "十三、string AccessGetAccessQRCode(string JsonData)\n" +
                    "1、作用：獲取通行設置信息\n" +
                    "\n" +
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
                    "\n" +
                    "}\n";
        }

    }


    /**
     * GetSettingInfo with the arguments sent as a JsonData object
     */
    public static class GetAccessSettingsInfoVJ implements HttpRequestableV2 {
        private GetAccessSettingsInfoArg mArg;

        public GetAccessSettingsInfoVJ(GetAccessSettingsInfoArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // Same remote name as GetAccessSettingsInfo, but it sends the JsonData form instead of
            // positional arguments, so no old-style estate is read.
            return "GetSettingInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer jsonSerializer;
            // Same serializer choice as AccessGetAccessQRCode; both branches emit identical
            // objects.
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<GetAccessSettingsInfoArg>() {
                    @Override
                    public JsonElement serialize(GetAccessSettingsInfoArg getAccessSettingsInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject result = new JsonObject();
                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);
                        result.addProperty("UserToken", getAccessSettingsInfoArg.mUser.getUserToken());
                        result.addProperty("UserId", getAccessSettingsInfoArg.mUser.getUserId());

                        return result;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<GetAccessSettingsInfoArg>() {
                    @Override
                    public JsonElement serialize(GetAccessSettingsInfoArg getAccessSettingsInfoArg, Type type, JsonSerializationContext jsonSerializationContext) {
                        JsonObject result = new JsonObject();
                        result.addProperty("Version", "1.0.0");
                        setBaseArguments(result);
                        result.addProperty("UserToken", getAccessSettingsInfoArg.mUser.getUserToken());
                        result.addProperty("UserId", getAccessSettingsInfoArg.mUser.getUserId());

                        return result;
                    }
                };
            }
            // Same Gson settings as above, so null members are kept and HTML characters are not
            // escaped.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(GetAccessSettingsInfoArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create();

            RequestArg[] requestArgs = new RequestArg[1];
            requestArgs[0] = new RequestArg("JsonData", gson.toJson(mArg));
            return requestArgs;
        }

        @Override
        public String getTypeTag() {
            // Response notes covering codes 1 to 8 only, as in the positional GetSettingInfo.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "AccessControlList：string 1.信箱-藍牙 2.信箱-二維碼 3.開門-藍牙 4.開門-二維碼 5.會所-藍牙 6.會所-二維碼 7.電梯-藍牙 8.電梯-二維碼";
        }

        @Override
        public String getMethodDescription() {
            // Request notes repeat the positional GetSettingInfo parameter list.
            return "十七、string GetSettingInfo(long userId, string UserToken, long ClientType, long Language, string EstateId)\n" +
                    "\n" +
                    "1、作用： 獲取設置:啓動廣告圖\n" +
                    "\n" +
                    "2、参数：\n" +
                    "userId：用户ID\n" +
                    "UserToken：密匙\n" +
                    "ClientType：1.IOS 2.Android\n" +
                    "Language：1.英文2.繁体中文3.简体中文\n" +
                    "EstateId：社区ID";
        }

    }

}
