/*
 * Builds the request objects for a remote bill-payment service, one nested class per server
 * method, each paired with an argument class. Each request class's getHttpRequestArgs picks one of
 * two Gson serializers depending on isOwnerSide. It turns its argument into a JsonObject that
 * starts with Version plus the common fields from setBaseArguments, then returns that JSON as a
 * single "JsonData" argument. The common fields are read from the ChbPaymentModule singleton at
 * the moment of serialization, so the module's server option, estate and context must be set
 * before any request is built. The description strings number order creation, token request and
 * result query as payment steps one to three.
 */
package com.welbelia.clubhousebookingmodule.billpayment.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.clubhousebookingmodule.billpayment.ChbPaymentModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class BillPaymentServerInterface {


  /*获取语言*/
  private static Integer getLanguageId(Locale locale){
    return SysRes.chooseContentAccordingToLanguageMode(locale, 3,2,1);
  }

  /**
   * Read again on every getHttpRequestArgs call, so which serializer branch runs depends on the
   * module state when the request is sent, not when it was constructed.
   */
  private static boolean isOwnerSide(){
    return ChbPaymentModule.getInstance().isOwnerSide();
  }
  /*获取主密钥*/
  private static String getMasterSecret(){
    // Chains through the module singleton and its server option. Calling this before
    // getBgServerOption returns an object throws a NullPointerException from inside any
    // serializer.
    return ChbPaymentModule.getInstance().getBgServerOption().getMasterSecret();
  }
  /*获取商户编号*/
  private static String getAppMerchantId(){
    return ChbPaymentModule.getInstance().getAppMerchantId();
  }
  /*获取语言*/
  private static Integer getLanguageId(){
    return getLanguageId(ChbPaymentModule.getInstance().getLanguageMode());
  }
  /*获取设备信息*/
  private static String getDeviceInfoStr(){
    return SysRes.getDeviceInfo(ChbPaymentModule.getInstance().getContext());
  }
  /*获取项目编号*/
  private static String getAppEstateId(){
    return ChbPaymentModule.getInstance().getEstate().getAppEstateId();
  }

  /**
   * Writes the six fields that every serializer here adds right after Version, so every payload
   * shares them. The values are fetched fresh on each call. A field added here appears in all
   * requests at once.
   */
  private static void setBaseArguments(JsonObject jsonObject){
    jsonObject.addProperty("MasterSecret", getMasterSecret());
    jsonObject.addProperty("AppMerchantId", getAppMerchantId());

    jsonObject.addProperty("AppEstateId", getAppEstateId());
    jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
    // A fixed integer sent unchanged with every request, independent of isOwnerSide.
    jsonObject.addProperty("ClientType", 2);
    // Comes from the module's language mode, not from any locale passed to a request's factory
    // method.
    jsonObject.addProperty("Language",getLanguageId());
  }


  /**
   * Argument for fetching a detail for editing. It records only whether the object is a local
   * addition. isSaveLocalInDisk resets its field and always returns false.
   */
  public static class GetBillPaymentDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg{

    private boolean mIsLocalAdditionBuzObj;
    private boolean mIsSaveLocalInDisk;

    public GetBillPaymentDetail4EditingArg(boolean isLocalAdditionBuzObj){
      mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
    }

    @Override
    public boolean isLocalAdditionBuzObj() {
      return mIsLocalAdditionBuzObj;
    }

    @Override
    public boolean isSaveLocalInDisk() {
      mIsSaveLocalInDisk = false;
      return mIsSaveLocalInDisk;
    }
  }

  /**
   * Paged list request. The superclass holds the page number and start tag, and the serializer
   * sends them as page and CurrentServerTime.
   */
  public static class GetMultiBillPaymentList extends MultiPageRequesterV2{

    private GetBillPaymentMultiListArg mArg;

    public GetMultiBillPaymentList(String startTag, int page, GetBillPaymentMultiListArg multiPageArg) {
      super(page,startTag);
      mArg = multiPageArg;
    }

    /**
     * Ignores the locale and always starts at page 1 with a fixed start tag string. Later pages
     * depend on the superclass advancing its state.
     */
    public static MutiPageRequester getInstance(GetBillPaymentMultiListArg arg, Locale locale){
      return new GetMultiBillPaymentList("2015-08-01T00:00:00", 1, arg);
    }

    @Override
    public String getMethodName() {
      return "GetMultiBillPaymentList";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      // Both branches write the same four kinds of field, so isOwnerSide does not change this
      // payload.
      JsonSerializer<GetBillPaymentMultiListArg> argJsonSerializer =BillPaymentServerInterface.isOwnerSide() ? new JsonSerializer<GetBillPaymentMultiListArg>() {

        @Override
        public JsonElement serialize(GetBillPaymentMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);
          // getStartTag and getPage are called on the enclosing requester that the anonymous
          // serializer captures, not on src. The payload therefore reflects the paging state at
          // the moment toJson runs.
          jsonResult.addProperty("CurrentServerTime", getStartTag());
          jsonResult.addProperty("page",getPage());
          return jsonResult;

        }
      }: new JsonSerializer<GetBillPaymentMultiListArg>() {

        @Override
        public JsonElement serialize(GetBillPaymentMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);
          jsonResult.addProperty("CurrentServerTime", getStartTag());
          jsonResult.addProperty("page",getPage());
          return jsonResult;
        }
      };

      Gson gsonRequestArg=new GsonBuilder().registerTypeAdapter(GetBillPaymentMultiListArg.class,argJsonSerializer)
          .serializeNulls().disableHtmlEscaping().create();

      String jsonData = gsonRequestArg.toJson(mArg);

      // The whole payload travels as one form argument named JsonData.
      return new RequestArg[]{new RequestArg("JsonData",jsonData)};
    }

    @Override
    public String getTypeTag() {
      return null;
    }

    @Override
    public String getMethodDescription() {
      // Logs the location of the request definition as a side effect each time the description is
      // read.
      SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
      return "BillPayment多页加载";
    }
  }

  /**
   * Carries a bill id that the paged serializer does not read.
   */
  public static class GetBillPaymentMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg{
    private final String mBillPaymentId;

    public GetBillPaymentMultiListArg(String billPaymentId){
      mBillPaymentId = billPaymentId;
    }

    public String getBillPaymentId() {
      return mBillPaymentId;
    }
  }

  /**
   * Single-page list request. Its payload holds only Version and the common fields.
   */
  public static class GetBillPaymentList implements HttpRequestableV2 {

    private GetBillPaymentListArg mArg;

    public GetBillPaymentList(GetBillPaymentListArg arg) {
      mArg = arg;
    }

    /**
     * The locale is accepted but not used; only the argument is kept.
     */
    public static HttpRequestable newInstance(Locale locale, GetBillPaymentListArg arg) {
      return new GetBillPaymentList(arg);
    }

    @Override
    public String getMethodName() {
      return "GetBillPaymentList";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      JsonSerializer<GetBillPaymentListArg> argJsonSerializer =BillPaymentServerInterface.isOwnerSide() ? new JsonSerializer<GetBillPaymentListArg>() {

        @Override
        public JsonElement serialize(GetBillPaymentListArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");

          BillPaymentServerInterface.setBaseArguments(jsonResult);

          return jsonResult;

        }
      }: new JsonSerializer<GetBillPaymentListArg>() {

        @Override
        public JsonElement serialize(GetBillPaymentListArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);

          return jsonResult;
        }
      };

      Gson gsonRequestArg=new GsonBuilder().registerTypeAdapter(GetBillPaymentListArg.class,argJsonSerializer)
          .serializeNulls().disableHtmlEscaping().create();

      String jsonData = gsonRequestArg.toJson(mArg);

      return new RequestArg[]{new RequestArg("JsonData",jsonData)};
    }

    @Override
    public String getTypeTag() {
      return null;
    }

    @Override
    public String getMethodDescription() {
      SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
      return "BillPayment单页加载";
    }
  }

  /**
   * An empty marker type. The serializer reads nothing from it, so every instance yields the same
   * JSON.
   */
  public static class GetBillPaymentListArg implements BaseBuzObjDataManager.GetBuzObjListArg{
  }

  /**
   * Detail request. The payload holds only Version and the common fields. The bill id stays in the
   * argument and is exposed through getIdStr.
   */
  public static class GetBillPaymentDetail implements HttpRequestableV2 {

    private GetBillPaymentDetailArg mArg;

    public GetBillPaymentDetail(GetBillPaymentDetailArg arg) {
      mArg = arg;
    }

    public static HttpRequestable newInstance(Locale locale, GetBillPaymentDetailArg arg) {
      return new BillPaymentServerInterface.GetBillPaymentDetail(arg);
    }

    @Override
    public String getMethodName() {
      return "GetBillPaymentDetail";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      // Both branches produce the same payload, so the owner-side choice has no visible effect
      // here.
      JsonSerializer<GetBillPaymentDetailArg> argJsonSerializer =BillPaymentServerInterface.isOwnerSide()
              ? new JsonSerializer<GetBillPaymentDetailArg>() {
        @Override
        public JsonElement serialize(GetBillPaymentDetailArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);
          return jsonResult;

        }
      }: new JsonSerializer<GetBillPaymentDetailArg>() {

        @Override
        public JsonElement serialize(GetBillPaymentDetailArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);

          return jsonResult;
        }
      };

      Gson gsonRequestArg=new GsonBuilder().registerTypeAdapter(GetBillPaymentDetailArg.class,argJsonSerializer)
          .serializeNulls().disableHtmlEscaping().create();

      String jsonData = gsonRequestArg.toJson(mArg);

      return new RequestArg[]{new RequestArg("JsonData",jsonData)};
    }

    @Override
    public String getTypeTag() {
      return null;
    }

    @Override
    public String getMethodDescription() {
      SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
      return "BillPayment单个详情";
    }
  }

  /**
   * Holds the bill id. getIdStr returns the same value as getBillPaymentId.
   */
  public static class GetBillPaymentDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg{
    private final String mBillPaymentId;

    public GetBillPaymentDetailArg(String billPaymentId){
      mBillPaymentId = billPaymentId;
    }

    public String getBillPaymentId() {
      return mBillPaymentId;
    }


    @Override
    public String getIdStr() {
      return mBillPaymentId;
    }
  }


  /**
   * The server method is GetPaymentTokenByPayway. Besides the common fields, it sends the user
   * token, payment way, wallet type and order code taken from the argument.
   */
  public static class UploadBillPayment implements HttpRequestableV2 {

    private final UploadBillPaymentArg mArg;

    /**
     * The locale is not used; the request only wraps the argument.
     */
    public static HttpRequestable newAdditionInstance(Locale locale, UploadBillPaymentArg arg){
      return new UploadBillPayment(arg);
    }

    public UploadBillPayment(UploadBillPaymentArg arg){
      super();
      mArg = arg;
    }

    @Override
    public String getMethodName() {
      // Logs the definition location each time the method name is read, so the log line repeats
      // whenever the framework asks for it.
      SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
      return "GetPaymentTokenByPayway";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      JsonSerializer<UploadBillPaymentArg> argJsonSerializer = BillPaymentServerInterface.isOwnerSide()
              ? new JsonSerializer<UploadBillPaymentArg>() {

        @Override
        public JsonElement serialize(UploadBillPaymentArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");

          BillPaymentServerInterface.setBaseArguments(jsonResult);

          // setUser must have been called on the argument before the request is sent. Otherwise
          // getUser returns null and getUserToken throws inside toJson.
          jsonResult.addProperty("UserToken", src.getUser().getUserToken());
          // Private fields of the argument are read directly, which Java allows because both
          // classes are nested in the same outer class. Payway is an int and always goes out as a
          // number, with 0 if it was never set.
          jsonResult.addProperty("Payway", src.Payway);
          // A WalletType or OrdersCode that was never set is still written, as JSON null, because
          // of serializeNulls below.
          jsonResult.addProperty("WalletType", src.WalletType);
          jsonResult.addProperty("OrdersCode", src.OrdersCode);

          return jsonResult;

        }
      }: new JsonSerializer<UploadBillPaymentArg>() {

        @Override
        public JsonElement serialize(UploadBillPaymentArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");

          BillPaymentServerInterface.setBaseArguments(jsonResult);

          jsonResult.addProperty("UserToken", src.getUser().getUserToken());

          jsonResult.addProperty("Payway", src.Payway);
          jsonResult.addProperty("WalletType", src.WalletType);
          jsonResult.addProperty("OrdersCode", src.OrdersCode);
          return jsonResult;
        }
      };

      Gson gsonRequestArg = new GsonBuilder().registerTypeAdapter(UploadBillPaymentArg.class,argJsonSerializer)
          .serializeNulls().disableHtmlEscaping().create();

      String jsonData = gsonRequestArg.toJson(mArg);

      return new RequestArg[]{new RequestArg("JsonData",jsonData)};
    }

    @Override
    public String getMethodDescription() {
      // Returns the server contract as text. It lists the expected keys, the numeric Payway codes
      // 100 to 103, and the two wallet type strings.
      return "二、string GetPaymentTokenByPayway(string JsonData)\n" +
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
              "\n" +
              "OrdersCode：string 支付單號碼\n" +
              "Payway：long 支付方式：100.銀聯支付 101.微信支付 102.支付寶支付 103.Paypal支付\n" +
              "WalletType：string 錢包類型：WalletCN、WalletHK\n" +
              "\n" +
              "\n" +
              "}";
    }

    @Override
    public String getTypeTag() {
      // Unlike the list requests, this one returns a description of the response fields, including
      // token_id.
      return "StateCode：int, 状态码\n" +
              "StateMsg：string 状态信息\n" +
              "-------------------------------------------------------------------------------------\n" +
              "ResultType：long 0.失敗 1.成功 2.\n" +
              "ResultMessage：string 提示語\n" +
              "token_id：string 预下单支付授权码，前端根据此授权码调起SDK 发起支付";
    }
  }

  /**
   * Argument for the token request. Payway, WalletType, OrdersCode and the user are set through
   * setters after construction. The bill id passed to the constructor is stored but not
   * serialized.
   */
  public static class UploadBillPaymentArg implements BaseBuzObjDataManager.UploadBuzObjArg{
    private final String mBillPaymentId;
    private String OrdersCode;
    private int Payway;
    private String WalletType;

    private UserInterface mUser;

    public UploadBillPaymentArg(String billPaymentId){
      mBillPaymentId = billPaymentId;
    }

    public void setUser(UserInterface user){
      mUser = user;
    }
    public UserInterface getUser(){
      return mUser;
    }

    public String getOrdersCode() {
      return OrdersCode;
    }

    public int getPayway() {
      return Payway;
    }

    public String getWalletType() {
      return WalletType;
    }

    public void setOrdersCode(String ordersCode) {
      OrdersCode = ordersCode;
    }

    public void setPayway(int payway) {
      Payway = payway;
    }

    public void setWalletType(String walletType) {
      WalletType = walletType;
    }
  }

  /**
   * Delete request. Its payload holds only Version and the common fields.
   */
  public static class DeleteBillPayment implements HttpRequestableV2 {

    private DeleteBillPaymentArg mArg;
    private String UserToken;
    private String userId;
    private int Language;

    public static HttpRequestable newInstance(Locale locale, DeleteBillPaymentArg arg){
      // Resolves the caller's locale to a language id and stores it in Language. The JSON Language
      // field is filled separately by setBaseArguments from the module's own language mode.
      int languageId= getLanguageId(locale);
      return new DeleteBillPayment(languageId,arg);
    }

    public DeleteBillPayment(int languageId, DeleteBillPaymentArg arg){
      mArg = arg;
      Language = languageId;
    }

    @Override
    public String getMethodName() {
      SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
      return "DeleteBillPayment";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      JsonSerializer<DeleteBillPaymentArg> argJsonSerializer =BillPaymentServerInterface.isOwnerSide() ? new JsonSerializer<DeleteBillPaymentArg>() {

        @Override
        public JsonElement serialize(DeleteBillPaymentArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);

          return jsonResult;

        }
      }: new JsonSerializer<DeleteBillPaymentArg>() {

        @Override
        public JsonElement serialize(DeleteBillPaymentArg src, Type typeOfSrc, JsonSerializationContext context) {

         JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);

          return jsonResult;
        }
      };

      Gson gsonRequestArg=new GsonBuilder().registerTypeAdapter(DeleteBillPaymentArg.class,argJsonSerializer)
          .serializeNulls().disableHtmlEscaping().create();

      String  jsonData= gsonRequestArg.toJson(mArg);

      return new RequestArg[]{new RequestArg("JsonData",jsonData)};
    }

    @Override
    public String getTypeTag() {
      return null;
    }

    @Override
    public String getMethodDescription() {
      return "BillPayment删除";
    }

  }

  /**
   * The constructor keeps no state from its argument, so all instances are interchangeable.
   */
  public static class DeleteBillPaymentArg implements BaseBuzObjDataManager.DeleteBuzObjArg{

    public DeleteBillPaymentArg(String billPaymentId){

    }
  }

  /**
   * Deletes an unpaid payment order. It sends the user token and the order code on top of the
   * common fields.
   */
  public static class DeletePaymentOrder implements HttpRequestableV2 {

    private DeletePaymentOrderArg mArg;

    public DeletePaymentOrder(DeletePaymentOrderArg arg) {
      mArg = arg;
    }

    @Override
    public String getMethodName() {
      SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
      return "DeletePaymentOrder";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      JsonSerializer<DeletePaymentOrderArg> argJsonSerializer =BillPaymentServerInterface.isOwnerSide() ? new JsonSerializer<DeletePaymentOrderArg>() {

        @Override
        public JsonElement serialize(DeletePaymentOrderArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);
          // src.mUser is read directly with no null check, so setUser must run on the argument
          // before sending. Otherwise a NullPointerException is thrown while serializing.
          jsonResult.addProperty("UserToken",src.mUser.getUserToken());
          // An order code that was never replaced is the constructor value. A null one is sent as
          // JSON null.
          jsonResult.addProperty("OrdersCode",src.OrdersCode);

          return jsonResult;

        }
      }: new JsonSerializer<DeletePaymentOrderArg>() {

        @Override
        public JsonElement serialize(DeletePaymentOrderArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);

          jsonResult.addProperty("UserToken",src.mUser.getUserToken());
          jsonResult.addProperty("OrdersCode",src.OrdersCode);

          return jsonResult;
        }
      };

      Gson gsonRequestArg=new GsonBuilder().registerTypeAdapter(DeletePaymentOrderArg.class,argJsonSerializer)
          .serializeNulls().disableHtmlEscaping().create();

      String jsonData = gsonRequestArg.toJson(mArg);

      return new RequestArg[]{new RequestArg("JsonData",jsonData)};
    }

    @Override
    public String getTypeTag() {
      // Describes the response. Among the documented ResultType codes, 2 means the order's state,
      // for example already paid, does not allow deletion.
      return "3、返回值：\n" +
              "StateCode：int, 状态码\n" +
              "StateMsg：string 状态信息\n" +
              "-------------------------------------------------------------------------------------\n" +
              "ResultType：long 0.支付單不存在 1.刪除成功 2.支付單當前狀態不支持此操作（已支付）3.刪除失敗請稍後重試\n" +
              "ResultMessage：string 提示語";
    }

    @Override
    public String getMethodDescription() {
      return "四、string DeletePaymentOrder(string JsonData)\n" +
              "1、作用： 刪除待支付的支付單\n" +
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
              "\n" +
              "}";
    }
  }

  /**
   * Holds the order code from the constructor, which setOrdersCode can replace, and the user from
   * setUser. It has no getters because the serializer reads the fields directly.
   */
  public static class DeletePaymentOrderArg implements BaseBuzObjDataManager.ModifyBuzObjArg{
    private String OrdersCode;
    private UserInterface mUser;


    public DeletePaymentOrderArg(String ordersCode){
      OrdersCode = ordersCode;
    }

    public void setOrdersCode(String ordersCode) {
      OrdersCode = ordersCode;
    }

    public void setUser(UserInterface user) {
      mUser = user;
    }
  }

  /**
   * Queries the outcome of a payment. The payload has the same shape as DeletePaymentOrder's:
   * common fields, user token and order code.
   */
  public static class GetPaymentPayResult implements HttpRequestableV2 {

    private GetPaymentPayResultArg mArg;

    public GetPaymentPayResult(GetPaymentPayResultArg arg) {
      mArg = arg;
    }

    @Override
    public String getMethodName() {
      SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
      return "GetPaymentPayResult";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      JsonSerializer<GetPaymentPayResultArg> argJsonSerializer =BillPaymentServerInterface.isOwnerSide() ? new JsonSerializer<GetPaymentPayResultArg>() {

        @Override
        public JsonElement serialize(GetPaymentPayResultArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);

          // Requires setUser on the argument first, for the same reason as in DeletePaymentOrder.
          jsonResult.addProperty("UserToken",src.mUser.getUserToken());
          jsonResult.addProperty("OrdersCode",src.OrdersCode);

          return jsonResult;

        }
      }: new JsonSerializer<GetPaymentPayResultArg>() {

        @Override
        public JsonElement serialize(GetPaymentPayResultArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);

          jsonResult.addProperty("UserToken",src.mUser.getUserToken());
          jsonResult.addProperty("OrdersCode",src.OrdersCode);

          return jsonResult;
        }
      };

      Gson gsonRequestArg=new GsonBuilder().registerTypeAdapter(GetPaymentPayResultArg.class,argJsonSerializer)
              .serializeNulls().disableHtmlEscaping().create();

      String jsonData = gsonRequestArg.toJson(mArg);

      return new RequestArg[]{new RequestArg("JsonData",jsonData)};
    }

    @Override
    public String getTypeTag() {
      // Documented ResultType codes: 0 failure, 1 the order is paid, 2 the order is still awaiting
      // payment.
      return "3、返回值：\n" +
              "StateCode：int, 状态码\n" +
              "StateMsg：string 状态信息\n" +
              "-------------------------------------------------------------------------------------\n" +
              "ResultType：long 0.失敗 1.支付單支付成功 2.支付單待支付\n" +
              "ResultMessage：string 提示語";
    }

    @Override
    public String getMethodDescription() {
      return "三、string GetPaymentPayResult(string JsonData)\n" +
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
              "}\n" +
              "3、返回值：\n" +
              "StateCode：int, 状态码\n" +
              "StateMsg：string 状态信息\n" +
              "-------------------------------------------------------------------------------------\n" +
              "ResultType：long 0.失敗 1.支付單支付成功 2.支付單待支付\n" +
              "ResultMessage：string 提示語";
    }
  }

  /**
   * Same fields as DeletePaymentOrderArg, plus a getter for the order code.
   */
  public static class GetPaymentPayResultArg implements BaseBuzObjDataManager.ModifyBuzObjArg{
    private String OrdersCode;
    private UserInterface mUser;


    public GetPaymentPayResultArg(String ordersCode){
      OrdersCode = ordersCode;
    }

    public void setOrdersCode(String ordersCode) {
      OrdersCode = ordersCode;
    }


    public void setUser(UserInterface user) {
      mUser = user;
    }

    public String getOrdersCode() {
      return OrdersCode;
    }
  }

  /**
   * Creates the payment order through the CreatePaymentOrder method. Its documented response
   * returns the OrdersCode that the token, result and delete-order arguments then send.
   */
  public static class EditBillPayment implements HttpRequestableV2 {

    private EditBillPaymentArg mArg;

    public EditBillPayment(EditBillPaymentArg arg) {
      mArg = arg;
    }

    @Override
    public String getMethodName() {
      SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
      return "CreatePaymentOrder";
    }

    @Override
    public RequestArg[] getHttpRequestArgs() {
      // The owner side sends PayCode as a JSON array, the other side as the list's string form
      JsonSerializer<EditBillPaymentArg> argJsonSerializer =BillPaymentServerInterface.isOwnerSide() ? new JsonSerializer<EditBillPaymentArg>() {

        @Override
        public JsonElement serialize(EditBillPaymentArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);

          // Requires setUser on the argument first, otherwise getUserToken throws during
          // serialization.
          jsonResult.addProperty("UserToken",src.mUser.getUserToken());

          JsonArray list = new JsonArray();
          // payCodeList is created in the argument's constructor, so the loop never sees null. An
          // empty list yields "PayCode":[].
          for (String payCodeList: src.payCodeList
              ) {
            // Each code is added as a JSON string element, in list order.
            list.add(payCodeList);
          }

          jsonResult.add("PayCode",list);

          return jsonResult;

        }
      }: new JsonSerializer<EditBillPaymentArg>() {

        @Override
        public JsonElement serialize(EditBillPaymentArg src, Type typeOfSrc, JsonSerializationContext context) {

          JsonObject jsonResult = new JsonObject();
          jsonResult.addProperty("Version", "1.0.0");
          BillPaymentServerInterface.setBaseArguments(jsonResult);

          jsonResult.addProperty("UserToken",src.mUser.getUserToken());

          // ArrayList.toString gives a plain bracketed text without quotes. For codes "A" and "B"
          // the value is the string "[A, B]", while the owner branch sends the array ["A","B"]. An
          // empty list gives "[]".
          jsonResult.addProperty("PayCode",src.payCodeList.toString());

          return jsonResult;
        }
      };

      // Because of serializeNulls, a null user token is written as JSON null rather than omitted.
      Gson gsonRequestArg=new GsonBuilder().registerTypeAdapter(EditBillPaymentArg.class,argJsonSerializer)
              .serializeNulls().disableHtmlEscaping().create();

      String jsonData = gsonRequestArg.toJson(mArg);

      return new RequestArg[]{new RequestArg("JsonData",jsonData)};
    }

    @Override
    public String getTypeTag() {
      return "3、返回值：\n" +
              "StateCode：int, 状态码\n" +
              "StateMsg：string 状态信息\n" +
              "ResultType：long 0.失敗 1.成功 2.\n" +
              "ResultMessage：string 提示語\n" +
              "OrdersCode：string 支付單號碼\n" +
              "TotalAmount：decimal 支付訂單總額";
    }

    @Override
    public String getMethodDescription() {
      return "一、string CreatePaymentOrder(string JsonData)\n" +
              "\n" +
              "1、作用：支付第一步-創建支付訂單\n" +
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
              "PayCode：[1,2,3,4]\n" +
              "}\n" +
              "3、返回值：\n" +
              "StateCode：int, 状态码\n" +
              "StateMsg：string 状态信息\n" +
              "ResultType：long 0.失敗 1.成功 2.\n" +
              "ResultMessage：string 提示語\n" +
              "OrdersCode：string 支付單號碼\n" +
              "TotalAmount：decimal 支付訂單總額";
    }
  }

  /**
   * Argument for order creation. Only the user and payCodeList are serialized. The PayCode string
   * taken by the constructor and setPayCode is stored but not read by either serializer.
   */
  public static class EditBillPaymentArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
    private UserInterface mUser;

    private ArrayList<String> payCodeList;
    private String PayCode;

    public EditBillPaymentArg(String paycode){
      PayCode = paycode;
      // Starts empty, so callers must fill it through getPayCodeList before the request is
      // serialized.
      payCodeList = new ArrayList<>();
    }

    public void setPayCode(String payCode) {
      PayCode = payCode;
    }

    public void setUser(UserInterface user) {
      mUser = user;
    }

    /**
     * Returns the internal list itself rather than a copy. Codes the caller adds to it appear in
     * the next serialization.
     */
    public ArrayList<String> getPayCodeList() {
      return payCodeList;
    }
  }
}
