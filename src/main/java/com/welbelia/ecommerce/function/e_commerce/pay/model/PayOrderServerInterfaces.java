/*
 * Builds request descriptors for the payment server calls of the online shop: each nested request
 * class supplies a method name, description text, a type tag and the HTTP arguments to send. Most
 * requests pair with an argument class; a custom Gson serializer turns it into one JSON string
 * that travels as the single "JsonData" argument. Each serializer writes "Version" first, then the
 * shared fields from setBaseArguments, then request-specific fields. Those shared fields are read
 * from the global ECommerce configuration and context each time getHttpRequestArgs runs, so these
 * must be set up before any request is built. PayPalFinishRC instead sends plain separate
 * arguments.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Locale;

/**网上商城 付款单 api实现
 * */
public class PayOrderServerInterfaces {

	/**
	 * Passes the three candidate ids 3, 2 and 1 to SysRes, which picks one according to the given
	 * language mode; the result becomes the "Language" value of every JSON request.
	 */
	private static Integer getLanguageId(Locale languageMode){
        return SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1);
	}
    /**
     * Read from the merchant server option on every call and never cached, so a changed
     * configuration is picked up by the next request built.
     */
    private static String getMasterSecret(){
        return ECommerce.getConfiguration().getMerchantServerOption().getMasterSecret();
    }
    /**
     * Uses the language mode currently held in the ECommerce configuration, so the language id
     * follows that setting at serialization time.
     */
    private static Integer getLanguageId(){    return getLanguageId(ECommerce.getConfiguration().getLanguageMode());    }
    private static String getDeviceInfoStr(){ return SysRes.getDeviceInfo(ECommerce.getContext());    }
    private static String getAppEstateId(){    return ECommerce.getConfiguration().getEstate().getAppEstateId();}
    private static String getAppMerchantId(){return ECommerce.getConfiguration().getAppMerchantId();}
    /**
     * Adds the seven fields common to every JSON request. Each serializer calls this after writing
     * "Version", so "Version" stays the first key. A later addProperty with the same key replaces
     * the value here, which is how MerchantPayWay overrides AppMerchantId.
     */
    private static void setBaseArguments(JsonObject jsonObj){
        jsonObj.addProperty("MasterSecret", getMasterSecret());
        jsonObj.addProperty("AppEstateId", getAppEstateId());
        jsonObj.addProperty("AppMerchantId", getAppMerchantId());
        jsonObj.addProperty("DeviceInfo", getDeviceInfoStr());
        // Fixed client type 2, which the paidResultVJ description text lists as Android.
        jsonObj.addProperty("ClientType", 2);
        jsonObj.addProperty("Language", getLanguageId());
        jsonObj.addProperty("ClientIp", SysRes.getIPAddress(true));
    }
    private static boolean isOwnerSide(){return true;}
	/**
	 * Argument holder for MerchantPayWay; its private fields are read directly by that class's
	 * serializer, since nested classes share access. No setters exist, so values are fixed at
	 * construction.
	 */
	public static class MerchantPaywayArg implements BaseBuzObjDataManager.GetBuzObjListArg {
        private String UserToken;
        private String AppMerchantId;
        private int    PayType;
        private String OrdersCode;
        public MerchantPaywayArg(String userToken,String appMerchantId,String ordersCode)
        {
            this.UserToken=userToken;
            this.AppMerchantId=appMerchantId;
            // PayType is always 1 here; no constructor parameter or setter can change it.
            this.PayType=1;
            this.OrdersCode=ordersCode;
        }
    }

    
    /**
     * Request for the list of payment ways of a merchant and an order; the JSON is built from a
     * MerchantPaywayArg by a serializer created on each call.
     */
    public static class MerchantPayWay implements HttpRequestableV2
    {
        private MerchantPaywayArg mArg;
        public MerchantPayWay(MerchantPaywayArg arg) {
            mArg=arg;
        }

        @Override
        public String getMethodDescription() {
            // Human-readable description of the server method, returned as text and not used to
            // build the request.
            return "四、string MerchantPayway(string JsonData)\n" +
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
                    "PayType：string 1Go 2物業\n" +
                    "OrdersCode string 支付單號碼\n" +
                    "}\n" +
                    "\n";
        }

        @Override
        public String getMethodName() {
            return "MerchantPayWay";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // The serializer builds the JSON by hand rather than reflecting on the argument
            // fields, so key names, order and the added base fields are fully controlled here.
            JsonSerializer devListSer = new JsonSerializer<MerchantPaywayArg>(){
                @Override
                public JsonElement serialize(MerchantPaywayArg model, Type typeOfModel, JsonSerializationContext context) {
                    JsonObject jsonObj=new JsonObject();
                    jsonObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObj);
                    jsonObj.addProperty("UserToken", model.UserToken);
                    // Replaces the AppMerchantId that setBaseArguments took from configuration
                    // with the constructor value; if that value is null the key becomes an
                    // explicit null rather than keeping the configured id.
                    jsonObj.addProperty("AppMerchantId",model.AppMerchantId);
                    jsonObj.addProperty("PayType",model.PayType);
                    jsonObj.addProperty("OrdersCode",model.OrdersCode);
                    return jsonObj;

                }
            };
            Gson g=new GsonBuilder().registerTypeAdapter(MerchantPaywayArg.class, devListSer)
                    .serializeNulls().disableHtmlEscaping().create();
            // If mArg is null, Gson writes the literal "null" without calling the serializer, so
            // JsonData carries no base fields at all.
            String jsonStr=g.toJson(mArg);
            // The whole JSON string is the only argument, under the name "JsonData".
            return new RequestArg[]{new RequestArg("JsonData", jsonStr) };
        }

        /**
         * Returns descriptive text about the response fields, not a type name.
         */
        @Override
        public String getTypeTag() {
            return "返回值：\n" +
                    "StateCode：int, 状态码\n" +
                    "StateMsg：string 状态信息\n" +
                    "-------------------------------------------------------------------------------------\n";
        }
    }


    /**
     * Argument for paidResultVJ; with no constructor taking a value, TradingNumCode stays null
     * until setTradingNumCode is called and is then sent as null.
     */
    public static class paidResultVJArg implements BaseBuzObjDataManager.ModifyBuzObjArg{
        private String TradingNumCode;

        public void setTradingNumCode(String tradingNumCode) {
            this.TradingNumCode = tradingNumCode;
        }
    }
    /**
     * Request that queries the payment result for a trading number; its description text states
     * the server answers with a boolean ResultData, true when payment is complete.
     */
    public static class paidResultVJ implements HttpRequestableV2
    {
        private paidResultVJArg mArg;
        public paidResultVJ(paidResultVJArg arg) {
            mArg=arg;
        }

        @Override
        public String getMethodName() {
            return "paidResultVJ";
        }

        @Override
        public String getMethodDescription() {
            return "JSON:\n"
            +"字段名称\t数据类型\t说明\n"
            +"MasterSecret\tString\t验证密匙（验证失败错误代码：20009）\n"
            +"Version\tString\t接口版本规则从1.0.0开始\n"
            +"ClientType\tBigint\t调用端0.调试1.iOS 2.Android 3.web调用\n"
            +"Language\tBigint\t请求语言1.英文2.繁体中文3.简体中文\n"
            +"AppMerchantId：App类型密文\n"
            + "TradingNumCode:STRING 交易号";
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "{\n" +
                    "    \"StateList\": [\n" +
                    "        {\n" +
                    "            \"StateCode\": 1001, int\t\n" +
                    "            \"StateMsg\": \"成功\"string \n" +
                    "        }\n" +
                    "    ], \n" +
                    "    \"ResultData\": false bool true代表支付完成状态\n" +
                    "}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Same pattern as MerchantPayWay: "Version" 1.0.0, then the base fields, then the one
            // request field.
            JsonSerializer devListSer = new JsonSerializer<paidResultVJArg>(){
                @Override
                public JsonElement serialize(paidResultVJArg model, Type typeOfModel, JsonSerializationContext context) {
                    JsonObject jsonObj = new JsonObject();
                    jsonObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObj);
                    jsonObj.addProperty("TradingNumCode", model.TradingNumCode);
                    return jsonObj;

                }
            };
            Gson g=new GsonBuilder().registerTypeAdapter(paidResultVJArg.class, devListSer)
                    .serializeNulls().disableHtmlEscaping().create();
            String jsonStr=g.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr) };
        }
    }

    /**
     * Argument for WechatPrePay. The constructor does not set the user, so setUser must be called
     * before getHttpRequestArgs, because the serializer reads the user token from mUser and a null
     * user throws a NullPointerException during serialization.
     */
    public static class WechatPrePayArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private String outTradeNo;
        private String body;
        private String Wallet_inst;
        public WechatPrePayArg(String OutTradeNo,String Body,String Wallet_inst)
        {
           this.outTradeNo=OutTradeNo;
           this.body=Body;
           this.Wallet_inst=Wallet_inst;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        /**
         * A null body becomes a single space, so the server always gets a non-null string for this
         * field.
         */
        public String getBody() {
            return body==null?" ":body;
        }

        /**
         * Falls back to the body: wallet null and body "Shoes" gives "Shoes"; wallet and body both
         * null gives " ".
         */
        public String getWallet_inst() {
            return Wallet_inst==null? getBody() :Wallet_inst;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

    }
    /**
     * Builds the "WxPre_Pay" request from a WechatPrePayArg; all optional fields go through the
     * getters, so their null fallbacks apply.
     */
    public static class WechatPrePay implements HttpRequestableV2
    {
        private  WechatPrePayArg mArg;
        public WechatPrePay(WechatPrePayArg arg)
        {
            mArg = arg;
        }
        @Override
        public String getMethodName() {
            return "WxPre_Pay";
        }

        @Override
        public String getMethodDescription() {
            return "二、WxPre_Pay(string JsonData)\n" +
                    "     1、作用：国际支付宝支付签名\n" +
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
                    "\n\n     \n" +
                    "outTradeNo：string 订单编号\n" +
                    "body:string  商品描述 必填，注意字数不可超过 128字节\n" +
                    "Wallet_inst：string 钱包 WalletHK (对应物业钱包) ,WalletHK_GO（对应GO购钱包）\n" +
                    "\n" +
                    "     }";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer devListSer = new JsonSerializer<WechatPrePayArg>(){
                @Override
                public JsonElement serialize(WechatPrePayArg model, Type typeOfModel, JsonSerializationContext context) {
                    JsonObject jsonObj=new JsonObject();
                    jsonObj.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObj);
                    // Needs setUser to have been called on the argument, as noted on
                    // WechatPrePayArg.
                    jsonObj.addProperty("UserToken", model.mUser.getUserToken());
                    jsonObj.addProperty("outTradeNo", model.getOutTradeNo());
                    jsonObj.addProperty("body", model.getBody());
                    jsonObj.addProperty("Wallet_inst", model.getWallet_inst());

                    return jsonObj;

                }
            };
            // A new Gson with this serializer is built on each call; nothing is shared between
            // calls.
            Gson g=new GsonBuilder().registerTypeAdapter(WechatPrePayArg.class, devListSer)
                    .serializeNulls().disableHtmlEscaping().create();
            String jsonStr=g.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr) };



        }

        @Override
        public String getTypeTag() {
            return "  ResultType\n" +
                    "     ResultMsg\n" +
                    "     orderParam：string 签名信息\n";
        }
    }

    /**
     * Argument for AlipayHKSignatureRSASign. The third constructor parameter is stored as the
     * subject. Like the WeChat argument, the user is set only through setUser and must be set
     * before serialization.
     */
    public static class AlipayHKSignatureRSASignArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private String outTradeNo;
        private String body;
        private String subject;
        private BigDecimal price;
        private String currency;
        private String wallet_inst;
        private String paymentEnvironment;

        public AlipayHKSignatureRSASignArg(String OutTradeNo,String Body,String TotalPay,BigDecimal price,String currency,String wallet_inst,String paymentEnvironment)
        {
            this.outTradeNo = OutTradeNo;
            this.body = Body;
            this.subject = TotalPay;
            this.price = price;
            this.currency = currency;
            this.wallet_inst = wallet_inst;
            this.paymentEnvironment = paymentEnvironment;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getBody() {
            return body==null?" ":body;
        }

        /**
         * Falls back to getBody, so subject null and body null gives " ".
         */
        public String getSubject() {
            return subject==null?getBody():subject;
        }

        /**
         * Returned as given; the serializer passes a null price on as an explicit JSON null.
         */
        public BigDecimal getPrice() {
            return price;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

    }
    /**
     * Same fields and fallbacks as AlipayHKSignatureRSASignArg except that it has no payment
     * environment, so its request never contains a "PaymentEnvironment" key.
     */
    public static class AlipaySignatureRSASignArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private UserInterface mUser;
        private String outTradeNo;
        private String body;
        private String subject;
        private BigDecimal price;
        private String currency;
        private String wallet_inst;

        public AlipaySignatureRSASignArg(String OutTradeNo,String Body,String TotalPay,BigDecimal price,String currency,String wallet_inst)
        {
            this.outTradeNo = OutTradeNo;
            this.body = Body;
            this.subject = TotalPay;
            this.price = price;
            this.currency = currency;
            this.wallet_inst = wallet_inst;

        }

        public UserInterface getUser() {
            return mUser;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getBody() {
            return body==null?" ":body;
        }

        public String getSubject() {
            return subject==null?getBody():subject;
        }

        public BigDecimal getPrice() {
            return price;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

    }
    /**
     * Calls "AlipaySignatureCheckSign" with version 2.0.0. It differs from AlipaySignatureRSASign
     * only by adding "PaymentEnvironment", so choosing between the two decides whether that key is
     * sent.
     */
    public static class AlipayHKSignatureRSASign implements HttpRequestableV2
    {
        private  AlipayHKSignatureRSASignArg mArg;
        public AlipayHKSignatureRSASign(AlipayHKSignatureRSASignArg arg)
        {
            mArg = arg;
        }
        @Override
        public String getMethodName() {
            return "AlipaySignatureCheckSign";
        }

        @Override
        public String getMethodDescription() {
            return "二、AlipaySignatureCheckSign(string JsonData)\n" +
                    "     1、作用：国际支付宝支付签名\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：2.0.0\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "     UserToken：\n" +
                    "\n\n" +
                    "     outTradeNo：string 编号\n" +
                    "     body:string \n" +
                    "     subject：string \n" +
                    "     price：string  价格 \n" +
                    "     currency:string 货币代码\n" +
                    "Wallet_inst\n"+
                    " ALIPAYAYCN 支付寶內陸錢包(GO購)     【香港國際支付寶】\n" +
                    " ALIPAYCN_Estate 支付寶內陸錢包(物業)  【香港國際支付寶】\n" +
                    " ALIPAYHK_Estate 支付寶香港錢包(物業)  【香港支付寶】\n" +
                    " ALIPAYHK_GO 支付寶香港錢包(GO購)     【香港支付寶】  \n"+
                    "     }";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer devListSer = new JsonSerializer<AlipayHKSignatureRSASignArg>(){
                @Override
                public JsonElement serialize(AlipayHKSignatureRSASignArg model, Type typeOfModel, JsonSerializationContext context) {
                    JsonObject jsonObj=new JsonObject();
                    // Version 2.0.0 here, while the other JSON requests in this class send 1.0.0.
                    jsonObj.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObj);
                    jsonObj.addProperty("UserToken", model.mUser.getUserToken());
                    jsonObj.addProperty("outTradeNo", model.getOutTradeNo());
                    jsonObj.addProperty("body", model.getBody());
                    jsonObj.addProperty("subject", model.getSubject());
                    // The BigDecimal is written as a JSON number using its toString, so 12.50
                    // stays 12.50 with its scale, and a value such as 1E+3 keeps exponent form.
                    jsonObj.addProperty("price", model.getPrice());
                    // currency and wallet_inst are read directly from the fields without
                    // fallbacks, so a null becomes "key":null under serializeNulls.
                    jsonObj.addProperty("currency", model.currency);
                    jsonObj.addProperty("Wallet_inst", model.wallet_inst);
                    // Only this request sends the payment environment; a null value is still sent
                    // as an explicit null key.
                    jsonObj.addProperty("PaymentEnvironment",model.paymentEnvironment);
                    return jsonObj;

                }
            };
            Gson g=new GsonBuilder().registerTypeAdapter(AlipayHKSignatureRSASignArg.class, devListSer)
                    .serializeNulls().disableHtmlEscaping().create();
            String jsonStr=g.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr) };

        }

        @Override
        public String getTypeTag() {
            return "  ResultType\n" +
                    "     ResultMsg\n" +
                    "     orderParam：string 签名信息\n";
        }
    }
    /**
     * Calls the same server method as AlipayHKSignatureRSASign with the same version and fields,
     * minus "PaymentEnvironment".
     */
    public static class AlipaySignatureRSASign implements HttpRequestableV2
    {
        private  AlipaySignatureRSASignArg mArg;
        public AlipaySignatureRSASign(AlipaySignatureRSASignArg arg)
        {
            mArg = arg;
        }
        @Override
        public String getMethodName() {
            return "AlipaySignatureCheckSign";
        }

        @Override
        public String getMethodDescription() {
            return "二、AlipaySignatureCheckSign(string JsonData)\n" +
                    "     1、作用：国际支付宝支付签名\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     JsonData{\n" +
                    "     MasterSecret：\n" +
                    "     AppEstateId：\n" +
                    "     Version：2.0.0\n" +
                    "     DeviceInfo：\n" +
                    "     ClientType：\n" +
                    "     Language：\n" +
                    "     UserToken：\n" +
                    "\n\n" +
                    "     outTradeNo：string 编号\n" +
                    "     body:string \n" +
                    "     subject：string \n" +
                    "     price：string  价格 \n" +
                    "     currency:string 货币代码\n" +
                    "Wallet_inst\n"+
                    " ALIPAYAYCN 支付寶內陸錢包(GO購)     【香港國際支付寶】\n" +
                    " ALIPAYCN_Estate 支付寶內陸錢包(物業)  【香港國際支付寶】\n" +
                    " ALIPAYHK_Estate 支付寶香港錢包(物業)  【香港支付寶】\n" +
                    " ALIPAYHK_GO 支付寶香港錢包(GO購)     【香港支付寶】  \n"+
                    "     }";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer devListSer = new JsonSerializer<AlipaySignatureRSASignArg>(){
                @Override
                public JsonElement serialize(AlipaySignatureRSASignArg model, Type typeOfModel, JsonSerializationContext context) {
                    JsonObject jsonObj=new JsonObject();
                    jsonObj.addProperty("Version", "2.0.0");
                    setBaseArguments(jsonObj);
                    // Requires setUser on the argument; a null user throws a NullPointerException
                    // during serialization.
                    jsonObj.addProperty("UserToken", model.mUser.getUserToken());
                    jsonObj.addProperty("outTradeNo", model.getOutTradeNo());
                    jsonObj.addProperty("body", model.getBody());
                    jsonObj.addProperty("subject", model.getSubject());
                    jsonObj.addProperty("price", model.getPrice());
                    jsonObj.addProperty("currency", model.currency);
                    jsonObj.addProperty("Wallet_inst", model.wallet_inst);
                    return jsonObj;

                }
            };
            Gson g=new GsonBuilder().registerTypeAdapter(AlipaySignatureRSASignArg.class, devListSer)
                    .serializeNulls().disableHtmlEscaping().create();
            String jsonStr=g.toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr) };

        }

        @Override
        public String getTypeTag() {
            return "  ResultType\n" +
                    "     ResultMsg\n" +
                    "     orderParam：string 签名信息\n";
        }
    }
	/**
	 * Reports a finished PayPal payment using the older HttpRequestable interface. Its values are
	 * held on the request itself and sent as seven separate named arguments, with no JSON wrapping
	 * and none of the base fields from setBaseArguments.
	 */
	public static class PayPalFinishRC implements HttpRequestable{
        private String UserToken;
        private String AppMerchantId;
        private String OrderNo;
        private BigDecimal TotalPay;
        private String  CipherText;
        private String paypal_track_id;
        private String Paypal_Remark;
		/**
		 * Parameters map in order to user token, merchant id, order number, total, cipher text,
		 * PayPal track id and remark; nothing is validated here.
		 */
		public PayPalFinishRC(String usertoken,String appmcid,String norderno,BigDecimal dtotalpay,String sciphertext,String sPipTrackID,String sPipRemark){
			UserToken=usertoken;
			AppMerchantId=appmcid;
			OrderNo =norderno;
			TotalPay=dtotalpay;
            CipherText=sciphertext;
            paypal_track_id=sPipTrackID;
            Paypal_Remark=sPipRemark;
		}
		@Override
		public String getMethodName() {
			return "PayPalFinishRC";
		}
		/**
		 * The argument order matches the constructor parameters, and each name is also the
		 * server-side argument name.
		 */
		@Override
		public RequestArg[] getHttpRequestArgs() {
			// TotalPay is turned into text with BigDecimal toString, so 99.90 is sent as "99.90";
			// a null TotalPay throws a NullPointerException when the arguments are built.
			return new RequestArg[]{
					new RequestArg("UserToken", UserToken),
					new RequestArg("AppMerchantId", AppMerchantId),
					new RequestArg("OrderNo", OrderNo),
					new RequestArg("TotalPay", TotalPay.toString()),
					new RequestArg("CipherText", CipherText),
					new RequestArg("paypal_track_id",paypal_track_id),
					new RequestArg("Paypal_Remark",Paypal_Remark),
			};
		}

        /**
         * This request supplies no type tag and returns null.
         */
        @Override
        public String getTypeTag() {
            return null;
        }


    }
}
