/*
 * Builds the request for the server's QR-code scan method: a QrCodeScan wraps a QrCodeScanArg and,
 * when asked for its HTTP arguments, serializes it with a custom Gson serializer into one JSON
 * string sent under the form key JsonData. The serializer merges three groups of fields: the
 * interface version and shared base fields from setBaseArguments and the static getters, the user
 * and scan fields from the argument, and device and app details read from the GiftModule context.
 * Callers must set the user on the argument before requesting the arguments, because serialization
 * reads it without checks.
 */
package com.welbelia.fun.givingGift.qrScanner.model;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.givingGift.GivingGiftModule;
import com.welbelia.fun.givingGift.gift.GiftModule;
import com.welbelia.utils.helper.Helper_NetWork;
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

public class ScanServerInterface {
    /**
     * Request object handed to the HTTP layer; it keeps only its argument, so each call to
     * getHttpRequestArgs rebuilds the JSON from the argument's current values.
     */
    public static class QrCodeScan implements HttpRequestableV2 {
        private QrCodeScanArg mArg;

        public QrCodeScan(QrCodeScanArg arg) {
            this.mArg = arg;
        }

        @Override
        public String getMethodName() {
            // Server-side method name the request is routed to.
            return "m_QRCodeScanner";
        }

        @Override
        public String getMethodDescription() {
            // Human-readable description of the remote method's parameters and reply, kept as text
            // only; nothing in this class parses it.
            return "" +
                    "八、string m_QRCodeScanner(string JsonData)\n" +
                    "1、作用：掃一掃自取、掃一掃禮品兌換、掃一掃通行、掃一掃顯示住戶信息\n" +
                    "\n" +
                    "2、参数：\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "\n" +
                    "UserId：long 當前用戶Id\n" +
                    "UserToken: string 登錄驗證令牌【需確保該值不為空】\n" +
                    "\n" +
                    "PointId：long原接口InputPickUpCode 參數 OrdersId，默認傳遞0\n" +
                    "QRCodeKey：string 掃碼二維碼獲取的二維碼信息  原接口InputPickUpCode 參數PickUpCode\n" +
                    "mShopId：long 原接口InputPickUpCode 參數 ShopId，默認傳遞0\n" +
                    "\n" +
                    "}\n" +
                    "\n" +
                    "3、返回值：\n" +
                    "{\n" +
                    "\u00a0\u00a0\u00a0\u00a0\"StateList\":[\n" +
                    "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0{\n" +
                    "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\"StateCode\":1001,\n" +
                    "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\"StateMsg\":\"成功\"\n" +
                    "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0}\n" +
                    "\u00a0\u00a0\u00a0\u00a0],\n" +
                    "\u00a0\u00a0\u00a0\u00a0\"ResultData\":{\n" +
                    "\tResultType：long 1.成功，0.失敗\n" +
                    "\tResultMessage：string \n" +
                    "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0QRCodeType：string 掃碼類型 M000:GO購訂單，M001:禮品兌換，M004:電子住戶證\n" +
                    "\tAppEstateName:string  所属屋苑信息，仅当QRCodeType=\"M004\" 时存在\n" +
                    "\u00a0\u00a0\u00a0\u00a0}\n" +
                    "}";
        }

        @Override
        public String getTypeTag() {
            return "";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer bypasses Gson's field reflection and writes every key by hand, so a
            // field added to QrCodeScanArg has no effect on the request until it is also written
            // here.
            JsonSerializer<QrCodeScanArg> serializer = new JsonSerializer<QrCodeScanArg>() {
                @Override
                public JsonElement serialize(QrCodeScanArg arg, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();

                    /**【基础参数开始】**/
                    // 接口版本号
                    jsonObject.addProperty("Version", "3.0.0");
                    // 基础参数
                    setBaseArguments(jsonObject);

                    // Requires setUser to have been called: a null user throws a
                    // NullPointerException here, and a user id that is not a decimal number makes
                    // Long.parseLong throw NumberFormatException, either of which aborts
                    // serialization.
                    String UserToken = arg.mUser.getUserToken();
                    long UserId = Long.parseLong(arg.mUser.getUserId());
                    // PointId is always 0; the code and shop id are read from mArg, which is the
                    // same object as arg because getHttpRequestArgs serializes mArg.
                    long PointId = 0;
                    String QRCodeKey = mArg.mPickUpCode;
                    long mShopId = mArg.mShopId;
                    /**【基础参数结束】**/

                    /**【特需参数开始】**/

                    jsonObject.addProperty("UserToken", UserToken);
                    jsonObject.addProperty("UserId", UserId);
                    jsonObject.addProperty("PointId", PointId);
                    jsonObject.addProperty("QRCodeKey", QRCodeKey);
                    jsonObject.addProperty("mShopId", mShopId);
                    /**【特需参数结束】**/

                    /**【终端基础参数】**/
                    String DeviceModel = Build.MODEL;
                    // Despite its name this holds the Android release string, which feeds only
                    // SystemVersion below; the language actually sent comes from the module
                    // locale.
                    String Language = Build.VERSION.RELEASE;
                    // Network type and device id are read from the module's context, so GiftModule
                    // must already hold a context when the request is built.
                    String NetWorkTpye = Helper_NetWork.getAPNTypeName(GiftModule.getInstance().getContext());
                    String Identification = SysRes.getDeviceUniqueID(GiftModule.getInstance().getContext());

                    //分辨率
                    DisplayMetrics metrics = GiftModule.getInstance().getContext().getResources().getDisplayMetrics();
                    StringBuilder sb = new StringBuilder();
                    sb.append("Product: " + Build.PRODUCT + "\n");
                    sb.append(", CPU_ABI: " + Build.CPU_ABI + "\n");
                    sb.append(", TAGS: " + Build.TAGS + "\n");
                    sb.append(", MODEL: " + Build.MODEL + "\n");
                    sb.append(", SDK: " + Build.VERSION.SDK + "\n");
                    sb.append(", VERSION.RELEASE: " + Build.VERSION.RELEASE + "\n");
                    sb.append(", DEVICE: " + Build.DEVICE + "\n");
                    sb.append(", DISPLAY: " + Build.DISPLAY + "\n");
                    sb.append(", BRAND: " + Build.BRAND + "\n");
                    sb.append(", BOARD: " + Build.BOARD + "\n");
                    sb.append(", FINGERPRINT: " + Build.FINGERPRINT + "\n");
                    sb.append(", ID: " + Build.ID + "\n");
                    sb.append(", MANUFACTURER: " + Build.MANUFACTURER + "\n");
                    sb.append(", USER: " + Build.USER + "\n");

                    jsonObject.addProperty("Identification", Identification);
                    jsonObject.addProperty("DeviceModel", DeviceModel);
                    // Screen size as width,height in pixels, e.g. a 1080 by 2340 display gives
                    // "1080,2340".
                    jsonObject.addProperty("Resolution", metrics.widthPixels + "," + metrics.heightPixels);
                    jsonObject.addProperty("SystemLanguage", GiftModule.getInstance().getLanguageMode().getLanguage());
                    // For release 13 at SDK level 33 this yields "Android 13(level 33)".
                    jsonObject.addProperty("SystemVersion", "Android " + Language + "(level " + Build.VERSION.SDK + ")");
                    jsonObject.addProperty("NetWorkType", NetWorkTpye);

                    String versionName;
                    try {
                        // Missing package info does not fail the request: the stack trace is
                        // printed and AppVersion falls back to an empty version name.
                        versionName = GiftModule.getInstance().getContext().getPackageManager().getPackageInfo(
                                GiftModule.getInstance().getContext().getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        versionName = "";
                    }
                    /**【终端基础参数】**/
                    jsonObject.addProperty("AppVersion", versionName);
                    return jsonObject;
                }
            };

            // serializeNulls keeps keys whose value is null, such as a missing token or code, in
            // the output as JSON null instead of dropping them, and disableHtmlEscaping leaves
            // characters like <, >, & and = in the QR payload unescaped.
            Gson gson = new GsonBuilder().
                    registerTypeAdapter(QrCodeScanArg.class, serializer).
                    serializeNulls().
                    disableHtmlEscaping().
                    create();
            String json = gson.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", json)};
        }
    }

    /**
     * 基础参数设置
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        // Fields shared with the server's other methods; ClientType is always 2 and every other
        // value is read from the module singletons at call time, so those modules must be
        // initialized first.
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
    }

    private static String getMasterSecret() {
        return GiftModule.getInstance().getGoShopBgServerOption().getMasterSecret();
    }

    private static String getAppMerchantId() {
        return GivingGiftModule.getInstance().getAppMerchantId();
    }

    private static String getAppEstateId() {
        return GiftModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(GiftModule.getInstance().getContext());
    }

    private static Integer getLanguageId() {
        Locale language = GiftModule.getInstance().getLanguageMode();
        return getLanguageId(language);
    }

    private static Integer getLanguageId(Locale locale) {
        // Passes 3, 2 and 1 as the candidates; SysRes picks one according to the locale, and the
        // chosen number is sent as Language.
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }

    /**
     * QrCodeScanArg
     * 掃碼請求參數
     */
    public static class QrCodeScanArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * mShopId stays 0 when setShopId is never called, and is sent under the key mShopId.
         */
        public long getShopId() {
            return mShopId;
        }

        public void setShopId(long shopId) {
            mShopId = shopId;
        }

        private long mShopId;
        // 当前用户
        private UserInterface mUser;
        // 二维码信息
        private String mPickUpCode;

        /**
         * Only the scanned code is required here; the user must be added with setUser before the
         * request serializes this argument.
         */
        public QrCodeScanArg(String pickUpCode) {
            this.mPickUpCode = pickUpCode;
        }

        public void setUser(UserInterface user) {
            this.mUser = user;
        }

        public void setPickUpCode(String pickUpCode) {
            this.mPickUpCode = pickUpCode;
        }
    }

    private static boolean isOwnerSide() {
        return GiftModule.getInstance().isOwnerSide();
    }

    /**
     * Reads the gift activity id from GivingGiftModule at call time; the scan request itself does
     * not include it.
     */
    public static String getGiftActivityId() {
        return GivingGiftModule.getInstance().getGiftActivityId();
    }
}
