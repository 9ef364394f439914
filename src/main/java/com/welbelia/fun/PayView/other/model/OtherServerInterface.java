/*
 * Builds the request bodies for a set of remote payment, order and advertisement calls. Each
 * nested class implements HttpRequestable or HttpRequestableV2 and supplies a remote method name
 * and a single RequestArg named JsonData that holds a JSON string; most also supply plain-text
 * parameter and reply descriptions. Every body starts with a Version string, then the shared
 * fields that setBaseArguments reads from the PayViewModule singleton and from the user bean
 * stored through MMKVHelper, and ends with the call's own fields. Nothing is cached: module state,
 * the stored user and, where sent, the app version are read again each time getHttpRequestArgs
 * runs, so a body reflects the state at the moment its arguments are built.
 */
package com.welbelia.fun.PayView.other.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.welbelia.fun.PayView.other.PayViewModule;
import com.welbelia.fun.PayView.other.model.bean.PayUserBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Holds no state of its own. Static helpers gather the shared request fields, and each nested
 * static class is one request: it is created with its call-specific values and then asked for its
 * arguments.
 */
public class OtherServerInterface {

    /**
     * 根据语言模式获取语言ID
     * @param languageMode 语言模式
     * @return 语言ID
     */
    private static Integer getLanguageId(Locale languageMode) {
        // SysRes is given the three candidate values 3, 2 and 1 and chooses among them from the
        // locale. Which locale yields which value is decided there, and the result is sent as the
        // Language field.
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3,2,1);
    }

    /**
     * Read from the module's server options on every request rather than stored here, so a change
     * to those options affects the next body built.
     */
    private static String getMasterSecret() {
        return PayViewModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses whatever language mode is currently set on the module, so switching it changes the
     * Language value of requests built afterwards.
     */
    private static Integer getLanguageId() {
        return getLanguageId(PayViewModule.getInstance().getLanguageMode());
    }

    /**
     * The device description comes from SysRes using the module's Context; its format is decided
     * there, and it is sent as DeviceInfo.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(PayViewModule.getInstance().getContext());
    }

    /**
     * Both estate identifiers come from the module's current estate object and are read again for
     * every body, never held in a field here.
     */
    private static String getAppEstateId() {
        return PayViewModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Read from the same estate object as getAppEstateId, so the two values always come from one
     * estate snapshot per call only if the estate is not replaced in between.
     */
    private static String getAppMerchantId() {
        return PayViewModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Adds the fields that every request in this class shares to an object whose Version the
     * caller has already set. Callers run it after Version and before their own fields, and
     * JsonObject keeps insertion order, so the emitted JSON lists Version, then these fields, then
     * the call-specific ones. A later addProperty with one of these keys would replace the value;
     * no caller here reuses them.
     */
    private static void setBaseArguments(JsonObject jsonObject)
    {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        // ClientType is the fixed number 2 in every request; nothing about the device changes it.
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", getLanguageId());
        // The logged-in user is looked up from MMKV storage on each call. A null result means no
        // user bean is stored, and the else branch then fills in the user keys.
        PayUserBean payUserBean =  MMKVHelper.getUserBean(PayUserBean.class);
        if(payUserBean != null) {
            // Both values are copied from the bean as is. A null token becomes a JSON null member
            // rather than a missing key.
            jsonObject.addProperty("UserToken", payUserBean.getUserToken());
            jsonObject.addProperty("UserId", payUserBean.getUserId());
        }else{
            // Without a stored user the body still carries both keys: UserToken is an empty string
            // and UserId is the string "0". This way every body has the same set of shared keys
            // whether or not a user is stored.
            jsonObject.addProperty("UserToken", "");
            jsonObject.addProperty("UserId", "0");
        }
    }

    /**
     * 获取app版本号
     * @return app版本号
     */
    public static String getVersionNum(){
        // Returns the versionName of this app's own package as reported by PackageManager, or an
        // empty string when the lookup fails.
        PackageManager pm =  PayViewModule.getInstance().getContext().getPackageManager();
        PackageInfo pi = null;
        try{
            // Flag value 0 asks for the basic PackageInfo only. NameNotFoundException is the only
            // failure caught here.
            pi = pm.getPackageInfo( PayViewModule.getInstance().getContext().getPackageName(), 0);
        } catch( PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // pi stays null only when that exception was caught, so this check is the fallback path
        // for a failed lookup.
        if(pi == null){
            return "";
        }
        // versionName is returned unchanged, so a package without a version name yields null here,
        // and the serializers then write AppVersion as JSON null.
        return  pi.versionName;
    }

    /**
     *  二、 MerchantPayWay(string JsonData)
     * 1、作用：获取支付方式列表
     *
     *  2、参数：
     *
     *  JsonData{
     *  MasterSecret：
     *  AppEstateId：
     *  AppMerchantId：
     *  Version：
     *  DeviceInfo：
     *  ClientType：
     *  Language：
     *  UserToken：
     *  PayType：1Go 2物業 3外賣
     *  OrdersCode：string 支付單號碼【預留定段，後期可用於更準確匹配支付方式，建議提前上送】
     *  }
     */
    public static class MerchantPayWay implements HttpRequestableV2{

        /**
         * Payment order number sent as OrdersCode. It is not checked here; a null value is sent as
         * a JSON null.
         */
        private String OrdersCode;

        /**
         * Sent as PayType, a JSON number, with no range check in this class.
         */
        private int PayType;

        /**
         * Sent under the lower-case key source, alongside the fields listed in the method
         * description.
         */
        private int source;

        /**
         * Only stores the three values. Nothing is read from the module until getHttpRequestArgs
         * runs.
         */
        public MerchantPayWay(String ordersCode, int payType, int source) {
            this.OrdersCode = ordersCode;
            this.PayType = payType;
            this.source = source;
        }

        @Override
        public String getMethodName() {
            // This string, not the class name, is the remote method name the request reports.
            return "MerchantPayWay";
        }

        @Override
        public String getMethodDescription() {
            // Plain-text parameter list for the call. getHttpRequestArgs does not use it, so
            // editing it leaves the body unchanged.
            return
                    "二 、string  MerchantPayWay (string JsonData)\n" +
                    "1、作用：獲取支付方式列表 \n" +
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
                    "PayType：1Go 2物業 3外賣\n" +
                    "OrdersCode：string 支付單號碼【預留定段，後期可用於更準確匹配支付方式，建議提前上送】\n" +
                    "}";
        }

        /**
         * Produces one JsonData argument. Its JSON holds Version 2.0.0, the shared fields, then
         * PayType, source, OrdersCode and AppVersion, in that order.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores the String it is handed and builds the whole body from this
            // request's fields. Registering it for String lets a Gson call on any string produce
            // the request JSON.
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String customer, Type type,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObject);
                    // PayType and source are ints and are written as JSON numbers, not strings.
                    jsonObject.addProperty("PayType", PayType);
                    jsonObject.addProperty("source", source);
                    jsonObject.addProperty("OrdersCode", OrdersCode);
                    // AppVersion is looked up from PackageManager at serialization time; a failed
                    // lookup sends an empty string.
                    jsonObject.addProperty("AppVersion", getVersionNum());
                    return jsonObject;
                }
            };

            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            // The whole body travels as one argument named JsonData, not as separate parameters.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // Returns the reply's field list and PayWay table as plain text; nothing in this class
            // reads it.
            return " 3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "string ShowName 名稱\n" +
                    "string ShowTips Tips\n" +
                    "string Logo\n" +
                    "string Wallet 錢包類型，用於回傳（如果有的話）\n" +
                    "long PayWay 支付方式，用於判斷支付類型1-15\n" +
                    "long PayWayId 支付方式，用於接口回傳\n" +
                    "【Go購接口 MerchantPaymentByPayway ，物業接口：GetPaymentTokenByPayway中關於參數 Payway 支付方式選擇 】\n" +
                    "\n" +
                    "int Status 狀態 //1正常 2 ComingSoon 3不可用\n" +
                    "IsOfflinePay：bool 是否為線下支付，true 表示為線下支付\n" +
                    "\n" +
                    "PayWay 支付方式：\n" +
                    "-------\n" +
                    "1餘額支付\n" +
                    "2微信支付\n" +
                    "3支付寶支付\n" +
                    "4貨到付款/支票【注意！！！對於線下支付，根據具體業務需求調取相應接口】\n" +
                    "5現金支付【注意！！！對於線下支付，根據具體業務需求調取相應接口】\n" +
                    "6Pos機【注意！！！對於線下支付，根據具體業務需求調取相應接口】\n" +
                    "7PayPal/VISA/Master\n" +
                    "8銀聯支付（香港信用卡）\n" +
                    "9銀聯支付（中國內地借記卡及信用卡）\n" +
                    "10WeChat Pay HK\n" +
                    "11支付寶香港\n" +
                    "14銀聯支付\n" +
                    "15Visa/Mastercard\n" +
                    "-------";
        }
    }

    /**
     * MerchantPaymentByPayway(string JsonData)
     * 1、作用：支付第二步：商戶系統 GOSHOP 支付下單接口
     * 2、参数：
     * OrdersCode、Payway、WalletType、PayConfigServiceChargeId、AppPayWayId
     */
    public static class MerchantPaymentByPayWay implements HttpRequestableV2{

        private String OrdersCode;
        /**
         * According to the method description, Payway takes the PayWayId value from a
         * MerchantPayWay reply. It is a long and is written as a JSON number.
         */
        private long Payway;
        /**
         * Sent verbatim. The method description asks for N/A when Payway comes from PayWayId.
         */
        private String WalletType;
        /**
         * This id and AppPayWayId are primitive longs, so they always appear in the body as
         * numbers and can never be null.
         */
        private long PayConfigServiceChargeId;
        private long AppPayWayId;

        /**
         * Stores the values only; the body is assembled later in getHttpRequestArgs.
         */
        public MerchantPaymentByPayWay(String ordersCode, long payway, String walletType, long payConfigServiceChargeId, long appPayWayId) {
            this.OrdersCode = ordersCode;
            this.Payway = payway;
            this.WalletType = walletType;
            this.PayConfigServiceChargeId = payConfigServiceChargeId;
            this.AppPayWayId = appPayWayId;
        }

        @Override
        public String getMethodName() {
            // Spelled with a lower-case w in Payway, unlike the class name. This exact string is
            // the method name the request reports.
            return "MerchantPaymentByPayway";
        }

        @Override
        public String getMethodDescription() {
            // Parameter text including a sample request. getHttpRequestArgs does not use it.
            return "2. 作用：支付第二步：商戶系統 GOSHOP 支付下單接口 \n" +
                    "【通過此接口可處理為，統一接入】\n" +
                    "\n" +
                    "2、参数：\n" +
                    "\n" +
                    "JsonData{\n" +
                    "MasterSecret：\n" +
                    "AppEstateId：\n" +
                    "AppMerchantId：\n" +
                    "Version：\n" +
                    "DeviceInfo：\n" +
                    "ClientType：\n" +
                    "Language：\n" +
                    "UserToken：\n" +
                    "UserId：\n" +
                    "\n" +
                    "OrdersCode：string 支付單號碼\n" +
                    "Payway：long 支付方式 \n" +
                    "【此數據取接口MerchantPayWay 返回參數PayWayId】\n" +
                    "\n" +
                    "WalletType：string 錢包類型： 傳遞N/A\n" +
                    "\n" +
                    "【當Payway傳遞值從接口MerchantPayWay 返回參數PayWayId取時，此傳遞N/A】\n" +
                    "\n" +
                    "}\n" +
                    "請求參數示例\n" +
                    "{\n" +
                    "    \"UserToken\":\"<USER_TOKEN>\",\n" +
                    "    \"OrdersCode\":\"CA61E4918543225756146721\",\n" +
                    "    \"Version\":\"1.0.0\",\n" +
                    "    \"ClientType\":1,\n" +
                    "    \"MasterSecret\":\"<MASTER_SECRET>\",\n" +
                    "    \"UserId\":\"1000001\",\n" +
                    "    \"Payway\":100000223, //【注意此參數從第一個接口中獲取，且當前一定是大於100000000數值】\n" +
                    "    \"WalletType\":\"WalletHK\",\n" +
                    "    \"DeviceInfo\":\"iPhone|14.5|2.1.1\",\n" +
                    "    \"Language\":2,\n" +
                    "    \"AppMerchantId\":\"<APP_MERCHANT_ID>\",\n" +
                    "    \"AppEstateId\":\"<APP_ESTATE_ID>\"\n" +
                    "}\n" +
                    "\n";
        }

        /**
         * Built the same way as MerchantPayWay: Version 2.0.0, the shared fields, then the five
         * payment fields in constructor order. No AppVersion is added here.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The String argument is ignored, and the object is rebuilt from the stored fields
            // each time getHttpRequestArgs serializes.
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String customer, Type type,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("OrdersCode", OrdersCode);
                    jsonObject.addProperty("Payway", Payway);
                    // A null WalletType is still written, as JSON null, because the Gson below
                    // enables serializeNulls.
                    jsonObject.addProperty("WalletType", WalletType);
                    jsonObject.addProperty("PayConfigServiceChargeId", PayConfigServiceChargeId);
                    jsonObject.addProperty("AppPayWayId", AppPayWayId);
                    return jsonObject;
                }
            };

            // A new Gson is created on each call. Because the serializer is registered for String,
            // toJson on the placeholder string yields this request's JSON.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // Plain-text reply description. It lists the fields that appear only for particular
            // Payway values in the reply.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long 0.失敗 1.成功 2.\n" +
                    "ResultMessage：string 提示語\n" +
                    "\n" +
                    "Payway：long 支付方式：100.銀聯支付 101.微信支付 102.支付寶支付 103.Paypal支付,104.银联支付-ICBC（網頁支付）105.VISA/MasterCard（網頁支付）\n" +
                    "OrdersCode：string 支付單號碼\n" +
                    "TotalAmount：decimal 支付訂單總額\n" +
                    "\n" +
                    "\n" +
                    "微信支付特殊需要（Payway =101.微信支付）：\n" +
                    "App_id：string當Payway=101 表示微信应用ID \n" +
                    "DualWallet:int 是否為兩地錢包，融合商戶，0.否，1.是\n" +
                    "sign:string 簽名 （當Payway=101時且DualWallet>0時必須存在）\n" +
                    "partnerId：string  商户号(微信支付分配的商户号) （當Payway=101時且DualWallet>0時必須存在）\n" +
                    "noncestr：stirng 随机字符串（當Payway=101時且DualWallet>0時必須存在）\n" +
                    "timestamp:string 時間戳（當Payway=101時且DualWallet>0時必須存在）\n" +
                    "token_id：string 预下单支付授权码，根据此授权码调起SDK 发起支付（當Payway=100/101存在）\n" +
                    "\n" +
                    "SDK銀聯支付需求（Payway =100.銀聯支付）：\n" +
                    "token_id：string 预下单支付授权码，根据此授权码调起SDK 发起支付（當Payway=100/101存在）\n" +
                    "merchant_no：string 商戶號（當Payway=100存在）\n" +
                    "terminal_no：string 子賬號（當Payway=100存在）\n" +
                    "\n" +
                    "SDK支付寶支付需求（Payway =102.支付寶支付）：\n" +
                    "orderParam：string 签名信息（當Payway=102存在）\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "Web網頁跳轉支付需求（此當前含Payway =104、105，以及後續所有網頁支付項，處理邏輯為：無特別要求，當存在PayUrl時則跳轉PayUrl）：\n" +
                    "PayUrl：string 支付鏈接 拿到支付鏈接後，使用WebView調起鏈接 \n" +
                    "【注意支付完成后跳轉成功頁面，點擊“返回首頁”，萬能跳轉模式 返回至APP端】\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "======================================================================";
        }
    }

    /**
     *  三 、string GetPaymentTokenByPayway(string JsonData)
     *
     * 1、作用：支付第二步-第三方支付預下單
     *
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppEstateId：
     * AppMerchantId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     *
     * OrdersCode：string 支付單號碼
     * Payway：long 支付方式：
     * 【此數據取接口MerchantPayWay 返回參數PayWayId】
     *
     *
     * WalletType：string 錢包類型：此傳遞N/A
     * 【當Payway傳遞值從接口MerchantPayWay 返回參數PayWayId取時，此傳遞N/A】
     *
     * }
     *
     * 3、返回值：
     * StateCode：int, 状态码
     * StateMsg：string 状态信息
     * -------------------------------------------------------------------------------------
     * ResultType：long 0.失敗 1.成功 2.
     * ResultMessage：string 提示語
     *
     * Payway：long 支付方式：100.銀聯支付 101.微信支付 102.支付寶支付 103.Paypal支付,104.银联支付-ICBC（網頁支付）105.VISA/MasterCard（網頁支付）
     *
     * OrdersCode：string 支付單號碼
     * TotalAmount：decimal 支付訂單總額
     *
     *
     * 微信支付特殊需要（Payway =101.微信支付）：
     * App_id：string當Payway=101 表示微信应用ID
     * DualWallet:int 是否為兩地錢包，融合商戶，0.否，1.是
     * sign:string 簽名 （當Payway=101時且DualWallet>0時必須存在）
     * partnerId：string  商户号(微信支付分配的商户号) （當Payway=101時且DualWallet>0時必須存在）
     * noncestr：stirng 随机字符串（當Payway=101時且DualWallet>0時必須存在）
     * timestamp:string 時間戳（當Payway=101時且DualWallet>0時必須存在）
     * token_id：string 预下单支付授权码，根据此授权码调起SDK 发起支付（當Payway=100/101存在）
     *
     * SDK银联支付需求（Payway =100.银联支付）：
     * token_id：string 预下单支付授权码，根据此授权码调起SDK 发起支付（當Payway=100/101存在）
     * merchant_no：string 商戶號（當Payway=100存在）
     * terminal_no：string 子賬號（當Payway=100存在）
     *
     * SDK支付宝支付需求（Payway =102.支付宝支付）：
     * orderParam：string 签名信息（當Payway=102存在）
     *
     * Web網頁跳轉支付需求（此當前含Payway =104、105，以及後續所有網頁支付項，處理邏輯為：無特別要求，當存在PayUrl時則跳轉PayUrl）：
     * PayUrl：string 支付鏈接 拿到支付鏈接後，使用WebView調起鏈接
     * 【注意支付完成后跳轉成功頁面，點擊“返回首頁”，萬能跳轉模式 返回至APP端】
     */
    public static class GetPaymentTokenByPayWay implements HttpRequestableV2{

        /**
         * The five fields match MerchantPaymentByPayWay and are sent under the same keys. Only the
         * remote method name and the Version value differ.
         */
        private String OrdersCode;
        private long Payway;
        private String WalletType;
        private long PayConfigServiceChargeId;
        private long AppPayWayId;

        /**
         * Constructor parameters map one to one onto the fields above; nothing else is set.
         */
        public GetPaymentTokenByPayWay(String ordersCode, long payway, String walletType, long payConfigServiceChargeId, long appPayWayId) {
            this.OrdersCode = ordersCode;
            this.Payway = payway;
            this.WalletType = walletType;
            this.PayConfigServiceChargeId = payConfigServiceChargeId;
            this.AppPayWayId = appPayWayId;
        }

        @Override
        public String getMethodName() {
            // Remote method name, with Payway spelled with a lower-case w.
            return "GetPaymentTokenByPayway";
        }

        @Override
        public String getMethodDescription() {
            // Parameter text only; the body comes from getHttpRequestArgs.
            return "三、string GetPaymentTokenByPayway(string JsonData)\n" +
                    "\n" +
                    "1、作用：支付第二步-第三方支付預下單\n" +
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
                    "UserId：\n" +
                    "\n" +
                    "OrdersCode：string 支付單號碼\n" +
                    "Payway：long 支付方式： \n" +
                    "【此數據取接口MerchantPayWay 返回參數PayWayId】\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "WalletType：string 錢包類型：此傳遞N/A\n" +
                    "【當Payway傳遞值從接口MerchantPayWay 返回參數PayWayId取時，此傳遞N/A】\n" +
                    "\n" +
                    "\n" +
                    "\n" +
                    "}";
        }

        /**
         * Builds a body that matches MerchantPaymentByPayWay key for key, except that Version is
         * 1.0.0.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String customer, Type type,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    // Version is added before setBaseArguments, so it is the first key in the
                    // emitted JSON.
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("OrdersCode", OrdersCode);
                    jsonObject.addProperty("Payway", Payway);
                    jsonObject.addProperty("WalletType", WalletType);
                    // Numeric ids are written as JSON numbers; a zero is sent as 0 and is not
                    // omitted.
                    jsonObject.addProperty("PayConfigServiceChargeId", PayConfigServiceChargeId);
                    jsonObject.addProperty("AppPayWayId", AppPayWayId);
                    return jsonObject;
                }
            };

            // One JsonData argument carries the whole body. Nulls are kept and HTML characters are
            // not escaped.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // Plain-text reply description with the same content as MerchantPaymentByPayWay's.
            return  " 3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long 0.失敗 1.成功 2.\n" +
                    "ResultMessage：string 提示語\n" +
                    "\n" +
                    "Payway：long 支付方式：100.銀聯支付 101.微信支付 102.支付寶支付 103.Paypal支付,104.银联支付-ICBC（網頁支付）105.VISA/MasterCard（網頁支付）\n" +
                    "\n" +
                    "OrdersCode：string 支付單號碼\n" +
                    "TotalAmount：decimal 支付訂單總額\n" +
                    "\n" +
                    "\n" +
                    "微信支付特殊需要（Payway =101.微信支付）：\n" +
                    "App_id：string當Payway=101 表示微信应用ID \n" +
                    "DualWallet:int 是否為兩地錢包，融合商戶，0.否，1.是\n" +
                    "sign:string 簽名 （當Payway=101時且DualWallet>0時必須存在）\n" +
                    "partnerId：string  商户号(微信支付分配的商户号) （當Payway=101時且DualWallet>0時必須存在）\n" +
                    "noncestr：stirng 随机字符串（當Payway=101時且DualWallet>0時必須存在）\n" +
                    "timestamp:string 時間戳（當Payway=101時且DualWallet>0時必須存在）\n" +
                    "token_id：string 预下单支付授权码，根据此授权码调起SDK 发起支付（當Payway=100/101存在）\n" +
                    "\n" +
                    "SDK銀聯支付需求（Payway =100.銀聯支付）：\n" +
                    "token_id：string 预下单支付授权码，根据此授权码调起SDK 发起支付（當Payway=100/101存在）\n" +
                    "merchant_no：string 商戶號（當Payway=100存在）\n" +
                    "terminal_no：string 子賬號（當Payway=100存在）\n" +
                    "\n" +
                    "SDK支付寶支付需求（Payway =102.支付寶支付）：\n" +
                    "orderParam：string 签名信息（當Payway=102存在）\n" +
                    "\n" +
                    "Web網頁跳轉支付需求（此當前含Payway =104、105，以及後續所有網頁支付項，處理邏輯為：無特別要求，當存在PayUrl時則跳轉PayUrl）：\n" +
                    "PayUrl：string 支付鏈接 拿到支付鏈接後，使用WebView調起鏈接 \n" +
                    "【注意支付完成后跳轉成功頁面，點擊“返回首頁”，萬能跳轉模式 返回至APP端】" ;
        }
    }

    /**
     *  四、 GetPaymentPayResult(string JsonData)
     * 1、作用：
     * 支付第三步-查詢支付結果
     *
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppEstateId：
     * AppMerchantId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     *
     * OrdersCode：string 支付單號碼
     * }
     */
    public static class GetPaymentPayResult implements HttpRequestableV2 {

        /**
         * The only call-specific value; the body adds nothing else after the shared fields.
         */
        private String OrdersCode;

        /**
         * Stores the order number; a null value is sent as a JSON null member.
         */
        public GetPaymentPayResult(String ordersCode) {
            OrdersCode = ordersCode;
        }

        @Override
        public String getMethodName() {
            // Remote method name reported for this request.
            return "GetPaymentPayResult";
        }

        @Override
        public String getMethodDescription() {

            // Parameter text only. The actual body also carries UserId, which setBaseArguments
            // adds even though this text omits it.
            return
                    "四、string  GetPaymentPayResult(string JsonData)\n" +
                            "1、作用：支付第三步-查詢支付結果\n" +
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
                            "OrdersCode：string 支付單號碼\n" +
                            "}";
        }

        /**
         * The body is Version 1.0.0, the shared fields and OrdersCode.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String customer, Type type,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // OrdersCode is the last key written.
                    jsonObject.addProperty("OrdersCode", OrdersCode);
                    return jsonObject;
                }
            };

            // Serializing the placeholder string through the registered adapter yields the JSON
            // text of the object built above.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // According to this text, ResultType tells apart failure, a paid order and an order
            // still awaiting payment.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long 0.失敗 1.支付單支付成功 2.支付單待支付\n" +
                    "ResultMessage：string 提示語";
        }
    }


    /**
     * 五、 DeletePaymentOrder(string JsonData)
     *
     * 1、作用：删除待支付的支付單
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppEstateId：
     * AppMerchantId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：
     * UserId：
     *
     * OrdersCode：string 支付單號碼
     *
     * }
     */
    public static class DeletePaymentOrder implements HttpRequestableV2 {


        /**
         * Order number of the pending payment order to remove.
         */
        private String OrdersCode;

        public DeletePaymentOrder(String ordersCode) {
            // Only stores the value; the module is read when the arguments are built.
            OrdersCode = ordersCode;
        }

        @Override
        public String getMethodName() {
            // Remote method name reported for this request.
            return "DeletePaymentOrder";
        }

        @Override
        public String getMethodDescription() {
            return
                    "五、string  DeletePaymentOrder(string JsonData)\n" +
                            "1、作用：刪除待支付的支付單\n" +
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
                            "UserId：\n" +
                            "\n" +
                            "OrdersCode：string 支付單號碼\n" +
                            "\n" +
                            "}";
        }

        /**
         * The body has the same shape as GetPaymentPayResult: Version 1.0.0, the shared fields and
         * OrdersCode. Only the method name differs.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String customer, Type type,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    // setBaseArguments supplies UserToken and UserId, which the method description
                    // lists for this call.
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("OrdersCode", OrdersCode);
                    return jsonObject;
                }
            };

            // Gson with serializeNulls and no HTML escaping turns the object into the single
            // JsonData argument.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // Lists four ResultType outcomes, including the case where the order is already paid
            // and cannot be deleted.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultType：long 0.支付單不存在 1.刪除成功 2.支付單當前狀態不支持此操作（已支付）3.刪除失敗請稍後重試\n" +
                    "ResultMessage：string 提示語";
        }
    }

    /**
     *  七、 GetPayCodeInfo(string JsonData)
     * 1、作用：H5跳轉原生支付參數依賴獲取
     * 當為H5跳轉原生支付時，若選擇線下支付調用物業接口PayOffLine 時，會發現需要參數PayCode，此時可通過調用商戶接口GetPayCodeInfo獲得該參數依賴。
     *
     * 2、参数：
     * JsonData{
     * MasterSecret：
     * AppMerchantId：
     * AppEstateId：
     * Version：
     * DeviceInfo：
     * ClientType：
     * Language：
     * UserToken：【操作人員的TOKEN】
     * UserId： 【操作職員的UserId】
     *
     * OrdersCode：string 支付單號碼【原支付單號】
     * }
     */
    public static class GetPayCodeInfo implements HttpRequestableV2 {
        /**
         * Original payment order number whose PayCode values are requested.
         */
        private String OrdersCode;

        public GetPayCodeInfo(String ordersCode) {
            // Only stores the order number; nothing else is prepared here.
            OrdersCode = ordersCode;

        }

        @Override
        public String getMethodName() {
            // Remote method name reported for this request.
            return "GetPayCodeInfo";
        }

        @Override
        public String getMethodDescription() {
            return
                    "七、string  GetPayCodeInfo(string JsonData)\n" +
                            "1、作用：H5跳轉原生支付參數依賴獲取\n" +
                            "當為H5跳轉原生支付時，若選擇線下支付調用物業接口PayOffLine 時，會發現需要參數PayCode，此時可通過調用商戶接口GetPayCodeInfo獲得該參數依賴。\n" +
                            "2、参数：\n" +
                            "JsonData{\n" +
                            "MasterSecret：\n" +
                            "AppMerchantId：\n" +
                            "AppEstateId：\n" +
                            "Version：\n" +
                            "DeviceInfo：\n" +
                            "ClientType：\n" +
                            "Language：\n" +
                            "UserToken：【操作人員的TOKEN】\n" +
                            "UserId： 【操作職員的UserId】\n" +
                            "\n" +
                            "OrdersCode：string 支付單號碼【原支付單號】 \n" +
                            "}";
        }

        /**
         * The body is Version 1.0.0, the shared fields and OrdersCode. UserToken and UserId come
         * from the stored user bean, which the description expects to be the operating staff
         * member.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String customer, Type type,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("OrdersCode", OrdersCode);
                    return jsonObject;
                }
            };

            // The single JsonData argument keeps null members and unescaped HTML characters.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // According to this text, the reply's ResultData is a list of PayCode strings, or null
            // on error.
            return "3、返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n" +
                    "ResultData: List<string>  此為PayCode 字符串數組，用於PayOffLine 參數依賴，異常時返回 null.";
        }
    }

    /**
     *  CanCODVJ(string JsonData)
     * 参数：
     * TradingNumCode:STRING 交易号
     */
    public static class CanCODVJ implements HttpRequestable {

        /**
         * Transaction number, sent under the key TradingNumCode rather than OrdersCode.
         */
        private String TradingNumCode;

        public CanCODVJ(String tradingNumCode) {
            // Only stores the value given.
            this.TradingNumCode = tradingNumCode;
        }

        @Override
        public String getMethodName() {
            // Remote method name reported for this request.
            return "CanCODVJ";
        }

        /**
         * Implements HttpRequestable, not HttpRequestableV2, and supplies no method description.
         * The body is Version 1.0.0, the shared fields and TradingNumCode.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String customer, Type type,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // TradingNumCode is the last key written; a null value appears as JSON null.
                    jsonObject.addProperty("TradingNumCode", TradingNumCode);
                    return jsonObject;
                }
            };

            // Same Gson settings as the other requests: nulls kept, HTML characters not escaped.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // Returns null, so this request carries no reply description.
            return null;
        }
    }

    /**
     *  OrdersCurrencyExchange(string JsonData)
     * 参数：
     * - OrdersCode：STRING 支付單號碼
     * - AppVersion：STRING app版本号
     */
    public static class OrdersCurrencyExchange implements HttpRequestable {
        /**
         * Payment order number, sent as OrdersCode.
         */
        private String OrdersCode;

        public OrdersCurrencyExchange(String ordersCode) {
            OrdersCode = ordersCode;
        }

        @Override
        public String getMethodName() {

            // Remote method name reported for this request.
            return "OrdersCurrencyExchange";
        }

        /**
         * The body is Version 1.0.0, the shared fields, OrdersCode, then AppVersion read from
         * PackageManager during serialization.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {

            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String customer, Type type,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("OrdersCode", OrdersCode);
                    // AppVersion is the app's versionName, or an empty string when the package
                    // lookup throws.
                    jsonObject.addProperty("AppVersion", getVersionNum());
                    return jsonObject;
                }
            };

            // The serializer runs inside this toJson call, so the app version and stored user are
            // read at this point.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};

        }

        @Override
        public String getTypeTag() {
            // No reply description for this request.
            return null;
        }
    }

    /**
     *  四. paidResultVJ(string JsonData)
     * 1、作用：支付第三步：回调查看支付是否完成
     * 2、参数：
     * TradingNumCode:STRING 交易号
     */
    public static class paidResultVJ implements HttpRequestableV2 {

        /**
         * Transaction number to check, sent as TradingNumCode.
         */
        private String TradingNumCode;

        public paidResultVJ(String tradingNumCode) {
            // Only stores the value given.
            this.TradingNumCode = tradingNumCode;
        }

        @Override
        public String getMethodName() {
            // Both the class name and the remote method name start with a lower-case letter; this
            // string is what the request reports.
            return "paidResultVJ";
        }

        @Override
        public String getMethodDescription() {
            // The asterisks inside this string are part of the returned text, not Java comment
            // markers.
            return " 四. paidResultVJ(string JsonData) \n" +
                    "     * 1、作用：支付第三步：回调查看支付是否完成\n" +
                    "     * 2、参数：\n" +
                    "     * JSON:\n" +
                    "     * 字段名称数据类型说明\n" +
                    "     * MasterSecretString验证密匙（验证失败错误代码：20009）\n" +
                    "     * VersionString接口版本规则从1.0.0开始\n" +
                    "     * ClientTypeBigint调用端0.调试1.iOS 2.Android 3.web调用\n" +
                    "     * LanguageBigint请求语言1.英文2.繁体中文3.简体中文\n" +
                    "     * AppMerchantId：App类型密文\n" +
                    "     * TradingNumCode:STRING 交易号";
        }

        /**
         * The body is Version 2.0.0, the shared fields and TradingNumCode. The shared fields add
         * more than the description lists, such as AppEstateId, DeviceInfo, UserToken and UserId.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String customer, Type type,
                                             JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObject);
                    // TradingNumCode is the only call-specific key.
                    jsonObject.addProperty("TradingNumCode", TradingNumCode);
                    return jsonObject;
                }
            };

            // Wrapped as the single JsonData argument with nulls kept.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, serializer).serializeNulls().disableHtmlEscaping().create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // According to this text, the reply's ResultData is a boolean that is true once the
            // payment is complete.
            return " 3、返回值：\n" +
                    "     * {\n" +
                    "     *     \"StateList\": [\n" +
                    "     *         {\n" +
                    "     *             \"StateCode\": 1001, int\n" +
                    "     *             \"StateMsg\": \"成功\"string \n" +
                    "     *         }\n" +
                    "     *     ], \n" +
                    "     *     \"ResultData\": false bool true代表支付完成状态\n" +
                    "     * }";
        }
    }


    /**
     * 8.获取广告数据
     * string GetLimitBuyAdListVJ(string JsonData)
     *
     * 1、作用：
     * 	获取商户广告管理中的广告数据
     * 2、参数：
     * JsonData {
     * MasterSecret
     * Version
     * ClientType
     * Language
     * AppMerchantId
     * AppEstateId
     *
     * UserToken
     * AdPosition：long 广告位置：1.启动，2.顶部，3.底部4.自取二维码顶部5.自取二维码底部6.广告预告图,7.Go购首页Banner8.生活必備Banner9.生活必備iCON,10.Kiosk廣告(1080*540),11.服務首頁Banner
     * Page：
     * PageSize：
     * CurrentServerTime：
     *
     * MacAdd：string 当AdPosition == 10 时存在 kiosk广告
     * AdvertisementIdList：string 当AdPosition == 10 时存在 用于判断是否更新
     * 說明：需要檢查數據是否有更新時，若有則返回StateCode=40003
     *
     * }
     */
    public static class GetAdsObjList implements HttpRequestableV2 {

        /**
         * This request has no fields or constructor arguments, so every instance sends the same
         * fixed advertisement query plus the current shared fields.
         */
        @Override
        public String getMethodName() {
            // The remote method name differs from the class name; this string is what the request
            // reports.
            return "GetLimitBuyAdListVJ";
        }

        @Override
        public String getMethodDescription() {
            // Parameter text only. The values actually sent are fixed in getHttpRequestArgs.
            return "8.获取广告数据\n" +
                    "string GetLimitBuyAdListVJ(string JsonData)\n" +
                    "\n" +
                    "1、作用：\n" +
                    "\t获取商户广告管理中的广告数据\n" +
                    "2、参数：\n" +
                    "JsonData {\n" +
                    "MasterSecret\n" +
                    "Version\n" +
                    "ClientType\n" +
                    "Language\n" +
                    "AppMerchantId\n" +
                    "AppEstateId\n" +
                    "\n" +
                    "UserToken\n" +
                    "AdPosition：long 广告位置：1.启动，2.顶部，3.底部4.自取二维码顶部5.自取二维码底部6.广告预告图,7.Go购首页Banner8.生活必備Banner9.生活必備iCON,10.Kiosk廣告(1080*540),11.服務首頁Banner\n" +
                    "Page：\n" +
                    "PageSize：\n" +
                    "CurrentServerTime：\n" +
                    "\n" +
                    "MacAdd：string 当AdPosition == 10 时存在 kiosk广告\n" +
                    "AdvertisementIdList：string 当AdPosition == 10 时存在 用于判断是否更新\n" +
                    "說明：需要檢查數據是否有更新時，若有則返回StateCode=40003\n" +
                    "\n" +
                    "}\n";
        }

        /**
         * Unlike the other requests, the object is built directly and turned into text with its
         * own toString. No serializer or GsonBuilder settings are involved.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject jsonObject = new JsonObject();
            // Version comes first, then the shared fields, then the advertisement query fields.
            jsonObject.addProperty("Version", "1.0.0");
            setBaseArguments(jsonObject);
            // AdPosition is hard-coded to 12 for every instance.
            jsonObject.addProperty("AdPosition", 12);
            // Only page 1 is requested, with a page size of 100; no later pages are fetched by
            // this class.
            jsonObject.addProperty("Page", 1);
            jsonObject.addProperty("PageSize", 100);
            // CurrentServerTime is a fixed value and does not come from the device clock.
            jsonObject.addProperty("CurrentServerTime", "2000-01-01");
            // MacAdd and AdvertisementIdList are sent empty. The description ties both to
            // AdPosition 10, which is not the value sent.
            jsonObject.addProperty("MacAdd", "");
            jsonObject.addProperty("AdvertisementIdList", "");

            // JsonObject.toString yields the JSON text that becomes the single JsonData argument.
            return new RequestArg[]{new RequestArg("JsonData", jsonObject.toString())};

        }

        @Override
        public String getTypeTag() {
            // Plain-text list of the advertisement fields in the reply and of the in-app link
            // formats for merchants and products.
            return "3.返回参数\n" +
                    "\"StateCode\": 1001, int状态代码\n" +
                    " \"StateMsg\": \"成功\" string状态信息\n" +
                    "-------------------------------------------------------\n" +
                    "CurrentServerTime：datetime 当前服务器时间\n" +
                    "\n" +
                    "Advertisement：\n" +
                    "----------------------\n" +
                    "AdvertisementId：long \n" +
                    "AdType：long 广告类型 1.商户， 2.商品，3.外部链接，4 应用程序，5.招商广告\n" +
                    "PointId：long 所属ID(当AdType=1时，PointId=AdShopId；当AdType=2时，PointId=AdProductId;其他情况PointId=0；)\n" +
                    "AdExternalLinksWebURL：string 外部链接地址（中英文版本）\n" +
                    "iOSDownLoadURL：string 应用程序--iOS下载链接\n" +
                    "AndroidDownLoadURL：string 应用程序--Android下载链接\n" +
                    "TEL：string 招商广告---电话\n" +
                    "Content：string 招商广告---内容（中英文）\n" +
                    "Name：string 广告名称\n" +
                    "ImageUrl：string图片地址\n" +
                    "LastUpdateTime：datetime 最后更新时间\n" +
                    "CardappUniversalJumpURL:string  当为 1.商户，2.商品 时，此为万能跳转，否则为空\n" +
                    "跳转地址：\n" +
                    "App://app.example/goShopEcommerce/ecMerchantDetail?shopId=XXX 商户跳转\n" +
                    "App://app.example/goShopEcommerce/ecProductDetail?productId=XX 商品跳转";
        }
    }

}
