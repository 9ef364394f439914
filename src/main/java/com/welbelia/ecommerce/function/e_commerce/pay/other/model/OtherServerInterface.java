/*
 * Builds the request arguments for a group of payment-related server calls: listing payment
 * methods for an order, placing a payment with a chosen method, checking whether a trade is paid,
 * fetching the service time, and the CanCODVJ check. Each nested class implements HttpRequestable
 * or HttpRequestableV2 and supplies a server method name and an argument array, and the V2 ones
 * also supply descriptive text. The four JSON-based requests share setBaseArguments, which reads
 * secret, ids, device info and language from the OtherModule singleton and the user token from
 * MMKV storage. The description texts place MerchantPayWay, MerchantPaymentByPayway and
 * paidResultVJ in sequence, with Payway taken from MerchantPayWay's PayWayId.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.other.model;

import com.welbelia.ecommerce.function.e_commerce.pay.other.OtherModule;
import com.welbelia.ecommerce.function.e_commerce.pay.other.model.bean.GoPayUserBean;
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
 * A holder for static nested request types with no instance state. Every helper reads
 * OtherModule.getInstance() when it is called, so argument values reflect the module's state when
 * arguments are built, not when a request object is constructed.
 */
public class OtherServerInterface {

    // utils
    private static Integer getLanguageId(Locale locale) {
        // Maps the locale to one of the three integer ids through SysRes. Which id goes with which
        // language mode is decided inside SysRes.
        return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
    }

    /**
     * Read from the module's background server option on every call; nothing is cached here.
     */
    private static String getMasterSecret() {
        return OtherModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * Uses the module's current language mode, so a language change takes effect on the next
     * request built, even for request objects created earlier.
     */
    private static Integer getLanguageId() {
        return getLanguageId(OtherModule.getInstance().getLanguageMode());
    }

    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(OtherModule.getInstance().getContext());
    }

    private static String getAppEstateId() {
        return OtherModule.getInstance().getEstate().getAppEstateId();
    }

    private static String getAppMerchantId() {
        return OtherModule.getInstance().getEstate().getAppMerchantId();
    }

    /**
     * Writes the fields common to every JsonData payload. Adding a key that already exists
     * replaces its value, so request-specific keys must be added after this call to avoid being
     * overwritten. Version is added before the call and is not touched here.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret",getMasterSecret());
        jsonObject.addProperty("AppMerchantId",getAppMerchantId());
        jsonObject.addProperty("AppEstateId",getAppEstateId());
        jsonObject.addProperty("DeviceInfo",getDeviceInfoStr());
        // ClientType is fixed at 2, which the paidResultVJ description text lists as Android.
        jsonObject.addProperty("ClientType",2);
        jsonObject.addProperty("Language",getLanguageId());

        // User fields are optional. A null user bean leaves UserToken and UserId out entirely. Any
        // exception while reading the stored bean is printed and swallowed, so the request is
        // still built with the other base fields.
        try {
            GoPayUserBean userBean = MMKVHelper.getUserBean(GoPayUserBean.class);
            if (userBean != null) {
                jsonObject.addProperty("UserToken",userBean.getUserToken());
                jsonObject.addProperty("UserId",userBean.getUserId());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the payload for the call its description names as the third payment step: checking
     * whether the trade identified by TradingNumCode is paid. The response's ResultData is true
     * when payment is complete.
     */
    public static class paidResultVJ implements HttpRequestableV2 {
        private String TradingNumCode;

        /**
         * The trade number is stored as given and only read when getHttpRequestArgs runs. That
         * method can be called repeatedly and produces fresh JSON each time.
         */
        public paidResultVJ(String TradingNumCode) {
            this.TradingNumCode = TradingNumCode;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer ignores its src argument and builds the whole payload from the
            // captured TradingNumCode plus the base arguments. Registering it for String and then
            // serializing an empty string is what turns this request into JSON text.
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    // Version goes first, so the output key order is Version, then the base
                    // fields, then TradingNumCode, because Gson's JsonObject keeps insertion
                    // order.
                    jsonObject.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("TradingNumCode", TradingNumCode);
                    return jsonObject;
                }
            };
            // serializeNulls writes null values, such as a null TradingNumCode or UserToken, as
            // explicit null entries instead of dropping them. disableHtmlEscaping stops Gson from
            // turning characters like < > = & inside the secret or ids into unicode escapes. A new
            // Gson instance is built on every call.
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping().create().toJson("");
            // The whole JSON text travels as one argument named JsonData, matching the single
            // parameter in the method description.
            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "paidResultVJ";
        }

        @Override
        public String getTypeTag() {
            // Returns human-readable text describing the response shape, not a type token.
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

        @Override
        public String getMethodDescription() {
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
    }

    /**
     * Requests the list of payment methods for an order. According to its description, each
     * entry's PayWayId is the value that MerchantPaymentByPayway later sends as Payway.
     */
    public static class MerchantPayWay implements HttpRequestableV2 {
        private String OrdersCode;

        public MerchantPayWay(String OrdersCode) {
            this.OrdersCode = OrdersCode;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObject);
                    // PayType is fixed at 1. The description lists 1, 2 and 3 as separate order
                    // categories, and this class only ever sends the first.
                    jsonObject.addProperty("PayType", 1);
                    // The description calls OrdersCode a reserved field for narrowing the method
                    // list. A null code is still sent, as an explicit null, because of
                    // serializeNulls.
                    jsonObject.addProperty("OrdersCode", OrdersCode);
                    return jsonObject;
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping().create().toJson("");
            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "MerchantPayWay";
        }

        @Override
        public String getTypeTag() {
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

        @Override
        public String getMethodDescription() {
            return "二 、string  MerchantPayWay (string JsonData)\n" +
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
    }

    /**
     * Places the payment, which its description calls the second step. Payway is expected to be a
     * PayWayId from MerchantPayWay, with WalletType described as N/A in that case. Which response
     * fields appear depends on the chosen payway; for example, PayUrl is returned for web
     * payments.
     */
    public static class MerchantPaymentByPayway implements HttpRequestableV2 {
        private String OrdersCode;
        private long Payway;
        private String WalletType;

        /**
         * Stores the three values unchanged; none of them is validated here.
         */
        public MerchantPaymentByPayway(String OrdersCode, long Payway, String WalletType) {
            this.OrdersCode = OrdersCode;
            this.Payway = Payway;
            this.WalletType = WalletType;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("OrdersCode", OrdersCode);
                    // Payway is written as a JSON number from the long, so large ids like
                    // 100000223 from the description example keep full precision in the text.
                    jsonObject.addProperty("Payway", Payway);
                    // A null WalletType is emitted as null rather than omitted.
                    jsonObject.addProperty("WalletType", WalletType);
                    return jsonObject;
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping().create().toJson("");
            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "MerchantPaymentByPayway";
        }

        @Override
        public String getTypeTag() {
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

        @Override
        public String getMethodDescription() {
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
                    "    \"UserId\":\"1105212\",\n" +
                    "    \"Payway\":100000223, //【注意此參數從第一個接口中獲取，且當前一定是大於100000000數值】\n" +
                    "    \"WalletType\":\"WalletHK\",\n" +
                    "    \"DeviceInfo\":\"iPhone|14.5|2.1.1\",\n" +
                    "    \"Language\":2,\n" +
                    "    \"AppMerchantId\":\"<APP_MERCHANT_ID>\",\n" +
                    "    \"AppEstateId\":\"<APP_ESTATE_ID>\"\n" +
                    "}\n" +
                    "\n";
        }
    }

    /**
     * Unlike the other requests, this one sends three separate arguments instead of a JsonData
     * object, with no MasterSecret, ids or Version.
     */
    public static class GetServiceTime implements HttpRequestable {

        @Override
        public RequestArg[] getHttpRequestArgs() {
            try {
                // If no user bean is stored, the getUserToken call below throws a
                // NullPointerException. That lands in the catch block and produces the fallback
                // arguments with an empty UserToken.
                GoPayUserBean userBean = MMKVHelper.getUserBean(GoPayUserBean.class);

                return new RequestArg[] {
                        new RequestArg("UserToken", userBean.getUserToken()),
                        new RequestArg("ClientType", 2),
                        new RequestArg("Language", getLanguageId())
                };
            }catch (Exception e) {
                e.printStackTrace();

                // The fallback keeps ClientType and Language the same, so only the token differs
                // from the normal path.
                return new RequestArg[] {
                        new RequestArg("UserToken", ""),
                        new RequestArg("ClientType", 2),
                        new RequestArg("Language", getLanguageId())
                };
            }
        }

        @Override
        public String getMethodName() {
            return "GetServiceTime";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Builds the JsonData payload for CanCODVJ with the same serializer pattern as the V2
     * requests. It differs in three ways: it implements the plain HttpRequestable interface, has
     * no description text, and sends Version 1.0.0 instead of 2.0.0.
     */
    public static class CanCODVJ implements HttpRequestable {

        /**
         * 交易號
         */
        private String TradingNumCode;

        public CanCODVJ(String TradingNumCode) {
            this.TradingNumCode = TradingNumCode;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("TradingNumCode", TradingNumCode);

                    return jsonObject;
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping().create().toJson("");

            return new RequestArg[] {
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "CanCODVJ";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
