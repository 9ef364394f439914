/*
 * Builds the request payloads for the clubhouse facility booking web methods: the facility list,
 * facility details, sessions for a date, booking, pages of booking records, cancellation, offline
 * payment and booking notes. Each nested class implements HttpRequestableV2. A caller reads
 * getMethodName for the server method name and getHttpRequestArgs for its arguments;
 * getMethodDescription and getTypeTag return the text spec of the call and of its result. Except
 * for GetFacilityRemark, each class sends one JsonData argument: a JSON object with Version first,
 * then the shared fields from setBaseArguments, then the call's own fields. Those shared fields
 * are read from the ClubHouseMvpModule singleton when getHttpRequestArgs runs, so the module must
 * be set up before any request is built.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps no state of its own. The static helpers below read the module singleton on every call, so
 * a change of estate, language or server option in the module shows up in the next request that is
 * built.
 */
public class ClubHouseBookingServerInterfaceVJ {

    //通用参数：
    static private String getClientType() {
        return ClubHouseMvpModule.ClientType;
    }

    /**
     * Goes through getInstance() on every call and caches nothing, so each payload carries the
     * server option current at build time.
     */
    static private String getMasterSecret() {
        return ClubHouseMvpModule.getInstance().getBgServerOption().getMasterSecret();
    }

    static private String getDeviceInfoStr() {
        // Derives the device text from the module's context through SysRes each time a payload is
        // serialized.
        return SysRes.getDeviceInfo(ClubHouseMvpModule.getInstance().getContext());
    }

    static private String getAppEstateId() {
        return ClubHouseMvpModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Boxed Integer. Because every Gson instance here uses serializeNulls, a null value is written
     * as "Language":null rather than being dropped.
     */
    static private Integer getLanguageId() {
        return ClubHouseMvpModule.getLanguageId();
    }

    /**
     * Adds the five fields that every JsonData payload shares. Callers add Version first and then
     * call this method. JsonObject keeps insertion order, so the keys appear as Version,
     * MasterSecret, AppEstateId, DeviceInfo, ClientType, Language, and then the call's own keys. A
     * null value here turns into a JSON null instead of a missing key.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", getClientType());
        jsonObject.addProperty("Language", getLanguageId());
    }

    /**
     * Returns a constant true, which makes PayOffLine build the serializer that writes the PayCode
     * array.
     */
    static private boolean isOwnerSide() {
        return true;
    }

    /**
     * Carries the data for PayOffLine: the pay codes to settle and the user whose id and token go
     * with them. Both are set through setters after construction, and both must be set before
     * PayOffLine.getHttpRequestArgs runs. That serializer calls methods on mUser and iterates
     * PayCode directly, so neither may be null at that point.
     */
    public static class CounterReservationsArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        private ArrayList<String> PayCode;
        private UserInterface mUser;

        /**
         * Keeps a reference to the caller's list, not a copy. Changes made to that list before the
         * request is built appear in the sent array, and an empty list is sent as "PayCode":[].
         */
        public void setPayCode(ArrayList<String> payCode) {
            PayCode = payCode;
        }

        // the argument is ignored
        public CounterReservationsArg(String arg) {
        }

        /**
         * Source of the UserId and UserToken values written into the PayOffLine payload.
         */
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Settles one or more bookings offline by pay code, through server method PayOffLine. Unlike
     * the other classes, it registers its serializer for CounterReservationsArg and serializes
     * mArg itself, so the serializer reads its data from src rather than from fields of the
     * enclosing instance.
     */
    public static class PayOffLine implements HttpRequestableV2 {

        private CounterReservationsArg mArg;

        public PayOffLine(CounterReservationsArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Declared with the raw JsonSerializer type so that either anonymous serializer can be
            // assigned to it and passed to registerTypeAdapter.
            JsonSerializer jsonSerializer;
            if (isOwnerSide()) {
                jsonSerializer = new JsonSerializer<CounterReservationsArg>() {
                    @Override
                    public JsonElement serialize(CounterReservationsArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        JsonArray array=new JsonArray();
                        // Copies each code into a JSON array in list order. For a list holding the
                        // codes "A" and "B", the payload gets "PayCode":["A","B"].
                        for(String p:src.PayCode){
                            array.add(p);
                        }
                        jsonObject.add("PayCode",array);
                        return jsonObject;
                    }
                };
            } else {
                jsonSerializer = new JsonSerializer<CounterReservationsArg>() {
                    @Override
                    public JsonElement serialize(CounterReservationsArg src, Type typeOfSrc, JsonSerializationContext context) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("Version", "1.0.0");
                        setBaseArguments(jsonObject);
                        jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                        jsonObject.addProperty("UserId", src.mUser.getUserId());
                        return jsonObject;
                    }
                };
            }

            String jsonStr = (new GsonBuilder())
                    .registerTypeAdapter(CounterReservationsArg.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson(mArg);
            // The whole JSON text travels as one argument named JsonData, matching the single
            // string parameter in the spec text below.
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getMethodName() {
            return "PayOffLine";
        }

        @Override
        public String getMethodDescription() {
            // Each call also logs through SysRes before returning, so this method has a side
            // effect and is not a pure getter.
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            // The parameter list in this text matches the keys written by the first serializer
            // above, with PayCode as a list of strings.
            return "八、string PayOffLine(string JsonData)\n" +
                    "     *\n" +
                    "     * 1、作用： 線下支付\n" +
                    "     *\n" +
                    "     * 2、参数：\n" +
                    "     * JsonData{\n" +
                    "     * MasterSecret：\n" +
                    "     * AppEstateId：\n" +
                    "     * Version：\n" +
                    "     * DeviceInfo：\n" +
                    "     * ClientType：\n" +
                    "     * Language：\n" +
                    "     * UserToken：\n" +
                    "     * UserId：\n" +
                    "     * PayCode：List<string> 支付代碼數組\n" +
                    "     *";
        }

        @Override
        public String getTypeTag() {
            // Result spec: ResultType 0 means failure and 1 means success, with a ResultMessage
            // prompt text alongside.
            return " ResultType：long 0.失败1.成功\n" +
                    "     * ResultMessage：string 提示語";
        }


    }

    /**
     * Cancels one booking, identified by its facility id and booking id, through server method
     * CancelBookingVJ. All four values are fixed in the constructor and read again each time a
     * request is built.
     */
    public static class CancelBooking implements HttpRequestableV2 {

        public CancelBooking(long facilityId, long bookId, String userId, String userToken) {
            FacilityId = facilityId;
            BookId = bookId;
            mUserId = userId;
            UserToken = userToken;
        }

        private long FacilityId;
        private long BookId;
        private String mUserId;
        private String UserToken;

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The serializer is registered for String, and Gson is then asked to serialize an
            // empty string, which routes control into this anonymous class. It ignores src and
            // builds the payload from the enclosing instance's fields, so no dedicated argument
            // type is needed. The classes below reuse this pattern.
            JsonSerializer jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserId", mUserId);
                    jsonObject.addProperty("UserToken", UserToken);
                    // FacilityId and BookId are longs written as JSON numbers. For example, 12 and
                    // 345 give "FacilityId":12,"BookId":345.
                    jsonObject.addProperty("FacilityId", FacilityId);
                    jsonObject.addProperty("BookId", BookId);

                    return jsonObject;
                }
            };
            // toJson("") looks up the adapter for String registered just above and returns the
            // object it produced as compact JSON text, such as
            // {"Version":"1.0.0","MasterSecret":...,"BookId":345}.
            String jsonStr = (new GsonBuilder())
                    .registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getMethodName() {
            return "CancelBookingVJ";
        }

        @Override
        public String getTypeTag() {
            // ResultType 2 is a separate outcome meaning the booking cannot be cancelled. Callers
            // must tell it apart from plain failure, 0.
            return "3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     ResultType：long 0.失败1.成功2.不能取消\n";
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "六、string CancelBookingVJ(string JsonData)\n" +
                    "\n" +
                    "\n" +
                    "     1、作用： 取消预订\n" +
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
                    "     FacilityId：设施ID\n" +
                    "     BookId：预订ID\n" +
                    "\n" +
                    "     }";
        }


    }

    /**
     * Requests one page of the user's booking records through server method GetBookStatusListVJ.
     * MutiPageRequester's constructor receives the page number and the time tag. The serializer
     * reads them back through the inherited page field and getStartTag() each time the request is
     * built.
     */
    public static class GetBookStatusList extends MutiPageRequester implements HttpRequestableV2 {
        private static final String REQUEST_TAG = GetBookStatusList.class.getSimpleName();

        /**
         * Builds the first request: page 1 with a fixed start-time string. Later pages go through
         * the public constructor with their own page number and time text.
         */
        public static GetBookStatusList newFirstInstance(String userId, String userToken, long mClientType, long mLanguage, String estateId) {
            return new GetBookStatusList(1L, "2015-08-01T00:00:00", userId, userToken,
                    mClientType, mLanguage, estateId);
        }

        public GetBookStatusList(long currentPage, String currentServerTime, String userId, String userToken, long clientType, long language, String estateId) {
            super(currentPage, currentServerTime);
            mUserId = userId;
            UserToken = userToken;
            mClientType = clientType;
            mLanguage = language;
            EstateId = estateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserId", mUserId);
                    jsonObject.addProperty("UserToken", UserToken);
                    // page and CurrentServerTime come from the base class. The payload also
                    // carries EstateId as well as the AppEstateId from setBaseArguments, and the
                    // two come from different sources.
                    jsonObject.addProperty("page", page);
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("EstateId", EstateId);
                    return jsonObject;
                }
            };
            // Same String-adapter route as in the other classes: the empty string only triggers
            // the serializer above.
            String jsonStr = (new GsonBuilder())
                    .registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getMethodName() {
            return "GetBookStatusListVJ";
        }

        @Override
        public String getTypeTag() {
            // Result spec, one entry per booking. Status 1 means booked and unpaid, 2 booked and
            // paid, 3 payment overdue, 4 cancelled and 5 abolished. ChargeTime is a payment
            // deadline while a booking is unpaid and the payment time once it is paid.
            return "3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     BookId：long 对应ID\n" +
                    "     FacilityId: long 设施ID\n" +
                    "     BookType：long 预定类型\n" +
                    "     UseStartTime：date 开始时间\n" +
                    "     UseEndTime：date 结束时间\n" +
                    "     Valid：bool 是否有效\n" +
                    "     UseDate：date 使用日期\n" +
                    "     FacilityName：string 设施名称\n" +
                    "     ChargeAmount：Decimal 金额\n" +
                    "     LatestPayType：long 1.按天：設置為預訂后2天內繳費，那麼在2017/11月/03日 23:59:59后逾期 2.按小时：設置為預訂后48小時內繳費，那麼在2017/11月/03日 18:30:00后逾期\n" +
                    "     ChargeTime：date 当未付款时这是需要在这个时间之前付款，已付款时此为付款时间（若未付款并且小于当前时间则为逾期缴费）\n" +
                    "     IsPaid：bool 是否付款\n" +
                    "     InvoiceValid：收据是否有效\n" +
                    "     Remarks：string 备注\n" +
                    "     AbolishTime：date 废除时间\n" +
                    "     BookTime：date 预定时间\n" +
                    "     CurrentTime：date 当前时间\n" +
                    "     Status:int 状态 1.预订成功未付款 2.预订成功已付款 3.逾期缴费 4.取消预订 5.已废除\n";
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "五、string GetBookStatusListVJ(string JsonData)\n" +
                    "\n" +
                    "\n" +
                    "     1、作用： 获取预订记录\n" +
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
                    "     CurrentServerTime：\n" +
                    "     page：\n" +
                    "\n" +
                    "     }";
        }

        private long mClientType;
        private long mLanguage;
        private String mUserId;
        private String UserToken;
        private String EstateId;
    }

    /**
     * Books sessions of one facility on one date through server method BookFacilityVJ. According
     * to the spec text below, the booked sessions and the held cleaning sessions each travel as
     * one comma-separated string of BookCode values.
     */
    public static class BookFacility implements HttpRequestableV2 {

        private String UserId;
        private String UserToken;
        private long FacilityId;
        private String dateToBook;
        /**
         * Receives the constructor's bookList and is sent under the key BookCodeList.
         * HoldBookCodeList is filled from holdBookTimeList. The constructor parameter names, field
         * names and JSON keys therefore differ, so check all three when changing this mapping.
         */
        private String booTimeList;
        private String HoldBookCodeList;
        private long ClientType;
        private long Language;
        private String EstateId;

        public BookFacility(String userId, String userToken,
                            long facilityId, String dateToBook, String bookList, String holdBookTimeList, long clientType, long language,
                            String EstateId) {
            UserId = userId;
            UserToken = userToken;
            FacilityId = facilityId;
            this.dateToBook = dateToBook;
            booTimeList = bookList;
            HoldBookCodeList = holdBookTimeList;
            ClientType = clientType;
            Language = language;
            this.EstateId = EstateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserId", UserId);
                    jsonObject.addProperty("UserToken", UserToken);
                    jsonObject.addProperty("FacilityId", FacilityId);
                    // DateToBook is passed through as text, so the caller must already have
                    // formatted it in the date-T-time form the spec shows.
                    jsonObject.addProperty("DateToBook", dateToBook);
                    // Each list is a single string, for example "A1,A2,A3". No splitting or
                    // joining happens here, and a null value is sent as JSON null.
                    jsonObject.addProperty("BookCodeList", booTimeList);
                    jsonObject.addProperty("HoldBookCodeList", HoldBookCodeList);
                    jsonObject.addProperty("EstateId", EstateId);
                    return jsonObject;
                }
            };
            String jsonStr = (new GsonBuilder())
                    .registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getMethodName() {
            return "BookFacilityVJ";
        }

        @Override
        public String getTypeTag() {
            // Besides 0 for failure and 1 for success, ResultType codes 2 to 8 report booking-rule
            // refusals, such as a slot that cannot be booked, a daily limit reached or a slot
            // already booked. ChargeTime gives the payment deadline.
            return "3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     ResultType：long  0.失败 1.成功 2.该设施改时段不可预订 3.每天預訂該設施的上限已到達 4.閣下不能重複預訂你已取消預訂的時段 5.已被预订" +
                    "6.预订失败，此设施必须预订2段 7.预订失败，已预订同时段的其他设施" +
                    "8.在30天内，不能有超过1条未使用的记录（含未缴费）\n" +
                    "     ChargeTime：datetime 应该缴费时间在此包含此 之前\n" +
                    "     ResultMessage：string 对应结果提示语\n";
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "四、string BookFacilityVJ(string JsonData)\n" +
                    "\n" +
                    "\n" +
                    "     1、作用： 预订设施\n" +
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
                    "     FacilityId：long对应ID\n" +
                    "     DateToBook：datetime 預訂日期 例如：2016-01-15 T 00:00:00\n" +
                    "     BookCodeList：string 預訂值組合 例如：BookCode, BookCode, BookCode\n" +
                    "     HoldBookCodeList：string 清潔時段值 例如：BookCode, BookCode, BookCode\n" +
                    "\n" +
                    "     }";
        }


    }

    /**
     * Fetches the state of each session of one facility on one date through server method
     * GetAvaliableSessionsByDateVJ. Its result includes the BookCode values that BookFacility
     * later sends in BookCodeList.
     */
    public static class GetAvaliableSessionsByDate implements HttpRequestableV2 {

        private long FacilityId;
        private String dateToSearch;
        private String UserId;
        private String UserToken;
        private String EstateId;

        public GetAvaliableSessionsByDate(long facilityId, String dateToSearch, String userId, String userToken, long mClientType, long mLanguage, String estateId) {
            FacilityId = facilityId;
            this.dateToSearch = dateToSearch;
            UserId = userId;
            UserToken = userToken;
            EstateId = estateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserId", UserId);
                    jsonObject.addProperty("UserToken", UserToken);
                    jsonObject.addProperty("FacilityId", FacilityId);
                    // DateToSearch is sent as the caller's text, in the same date-T-time form the
                    // spec example uses.
                    jsonObject.addProperty("DateToSearch", dateToSearch);
                    jsonObject.addProperty("EstateId", EstateId);
                    return jsonObject;
                }
            };
            String jsonStr = (new GsonBuilder())
                    .registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getMethodName() {
            return "GetAvaliableSessionsByDateVJ";
        }

        @Override
        public String getTypeTag() {
            // Besides the usual StateCode values, 30001 means the date is outside the bookable
            // range. 30002 means the query came before a configured opening time, and the
            // OpenTimeRemark text is then meant to be shown.
            return "3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     注意：\n" +
                    "     30001：超出可预订时间范围\n" +
                    "     30002：设定了开放时间并早于此设定时间查询，弹出OpenTimeRemark\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     SessionDate：date 查询日期\n" +
                    "     IsBooked：bool 是否被预定\n" +
                    "     BookType:long -1.不可預訂 0.可预订 1.已被预订, 2.已被预订，3.清潔，4.維護，5.其他\n" +
                    "     SessionStartTime：date 开始时间\n" +
                    "     SessionCloseTime：date 结束时间\n" +
                    "     SessionFacilityTimeslotId：long 时段ID\n" +
                    "     BookCode：string 预订值\n" +
                    "     BookRemark：stirng 预订备注\n" +
                    "     IsSpecial：bool 是否特殊计费\n" +
                    "     FirstSection：long 首几节（最少预订数，必须在IsSpecial=true时 存在）\n" +
                    "\n" +
                    "\n";
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "三、string GetAvaliableSessionsByDateVJ(string JsonData)\n" +
                    "\n" +
                    "\n" +
                    "     1、作用： 根据日期获取设施预订状态\n" +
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
                    "     FacilityId：long对应ID\n" +
                    "     DateToSearch：查询日期 例如：2016-01-15 T 00:00:00\n" +
                    "\n" +
                    "     }";
        }


    }

    /**
     * Fetches the full details of one facility through server method GetFacilityDetailsVJ. It
     * stores the user object, not its id and token, and reads both from it when the request is
     * built, so the user must be non-null by then.
     */
    public static class GetFacilityDetails implements HttpRequestableV2 {
        private long FacilityId;
        private UserInterface mUser;
        private String EstateId;

        public GetFacilityDetails(UserInterface user, String estateId, long facilityId) {

            FacilityId = facilityId;
            EstateId = estateId;
            mUser = user;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // FacilityId is written before the user fields here. That changes only the key
                    // order in the JSON text, not the set of keys.
                    jsonObject.addProperty("FacilityId", FacilityId);
                    jsonObject.addProperty("UserId", mUser.getUserId());
                    jsonObject.addProperty("UserToken", mUser.getUserToken());
                    jsonObject.addProperty("EstateId", EstateId);
                    return jsonObject;
                }
            };
            String jsonStr = (new GsonBuilder())
                    .registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getMethodName() {
            return "GetFacilityDetailsVJ";
        }

        @Override
        public String getTypeTag() {
            // Result spec: beyond the fields in the list call, it adds the HTML schedule, the
            // contact phone number and image lists. OpenTime and OpenTimeRemark appear only when
            // NeedOpenTime is true.
            return " 3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     FacilityName：string 设施名称\n" +
                    "     FacilityId：long 对应ID\n" +
                    "     IsNeedClean：bool 是否需要预留清洁时间（最後一節將作為清潔時段）\n" +
                    "     MaxUnitPerDay：long 每天最多預訂節數\n" +
                    "     FacilityImage： string 设施主要图片（一张）\n" +
                    "     ScheduleReamrk：string 设施时间表以及价格表(HTML形式)\n" +
                    "     NeedBook： bool 是否需要预定\n" +
                    "     Unit： string 租用時段單位 0 按節 1 按時間段\n" +
                    "     BookSmallerThan： string 最早可提前幾天預訂\n" +
                    "     BookLargerThan： string 最遲可提前幾天預訂\n" +
                    "     NeedOpenTime：bool 是否設定開放時間\n" +
                    "     OpenTime：string 開放時間HH:mm  E.g:08:30  當NeedOpenTime=true存在\n" +
                    "     OpenTimeRemark：string 開放時間說明 當NeedOpenTime=true存在\n" +
                    "     ContactTel：string 会所电话\n" +
                    "     ImageTipsList{\n" +
                    "     ImageUrl：string 提示標誌圖片地址\n" +
                    "     }\n" +
                    "     ImageList： string 设施对应图片列表，每一個圖片已英文逗號隔開\n" +
                    "     方式二：\n" +
                    "     ImagesList{\n" +
                    "     ImageUrl：string 设施圖片地址\n" +
                    "     }\n" +
                    "";
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "二、string GetFacilityDetailsVJ(string JsonData)\n" +
                    "\n" +
                    "\n" +
                    "     1、作用： 获取设施详细\n" +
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
                    "     FacilityId：long对应ID\n" +
                    "\n" +
                    "     }\n";
        }

    }

    /**
     * Lists the estate's facilities through server method GetFacilityNameListVJ. Like
     * GetFacilityDetails, it reads UserId and UserToken from the stored user object when the
     * request is built.
     */
    public static class GetFacilityNameList implements HttpRequestableV2 {
        private UserInterface mUser;
        private String mEstateId;

        public GetFacilityNameList(UserInterface user, String estateId) {
            mUser = user;
            mEstateId = estateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer jsonSerializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // EstateId comes from the constructor argument, while AppEstateId, written
                    // just before it, comes from the module.
                    jsonObject.addProperty("EstateId", mEstateId);
                    jsonObject.addProperty("UserId", mUser.getUserId());
                    jsonObject.addProperty("UserToken", mUser.getUserToken());
                    return jsonObject;
                }
            };
            String jsonStr = (new GsonBuilder())
                    .registerTypeAdapter(String.class, jsonSerializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create().toJson("");
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getMethodName() {
            return "GetFacilityNameListVJ";
        }


        @Override
        public String getTypeTag() {
            // Result spec: one summary per facility, with booking window, daily session limit,
            // cleaning and opening-time fields. OpenTime is present only when NeedOpenTime is
            // true.
            return "3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     FacilityName：string 设施名称\n" +
                    "     FacilityId：long 对应ID\n" +
                    "     FacilityImage： string 设施主要图片（一张）\n" +
                    "     NeedBook： bool 是否需要预订\n" +
                    "     BookSmallerThan： string 最早可提前幾天預訂\n" +
                    "     BookLargerThan： string 最遲可提前幾天預訂\n" +
                    "     MaxUnitPerDay：long 每天最多預訂節數\n" +
                    "     IsNeedClean：bool 是否需要预留清洁时间（）\n" +
                    "     Unit： string 租用時段單位 0 按節 1 按時間段\n" +
                    "     NeedOpenTime：bool 是否設定開放時間\n" +
                    "     OpenTime：string 開放時間HH:mm  E.g:08:30  當NeedOpenTime=true存在\n" +
                    "     OpenTimeRemark：string 開放時間說明 當NeedOpenTime=true存在";
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "一、string GetFacilityNameListVJ(string JsonData)\n" +
                    "\n" +
                    "     1、作用：获取设施列表\n" +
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
                    "     }";
        }


    }

    /**
     * Fetches the booking notes as HTML through server method GetFacilityRemark. Unlike every
     * other class here, it sends five separate named arguments instead of one JsonData string. It
     * sends no MasterSecret, AppEstateId or DeviceInfo, and its ClientType and Language come from
     * the caller rather than from the module.
     */
    public static class GetFacilityRemark implements HttpRequestableV2 {
        private String userId;
        private String UserToken;
        private long ClientType;
        private long Language;
        private String EstateId;

        public GetFacilityRemark(String userId, String userToken, long clientType, long language, String estateId) {

            this.userId = userId;
            UserToken = userToken;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }


        @Override
        public RequestArg[] getHttpRequestArgs() {

            // Argument names must match the server method's parameter names, including the
            // lower-case userId. ClientType and Language are passed as long values.
            return new RequestArg[]{
                    new RequestArg("userId", userId),
                    new RequestArg("UserToken", UserToken),
                    new RequestArg("ClientType", ClientType),
                    new RequestArg("Language", Language),
                    new RequestArg("EstateId", EstateId)
            };
        }

        @Override
        public String getMethodName() {
            return "GetFacilityRemark";
        }

        @Override
        public String getTypeTag() {
            return "   3、返回值：\n" +
                    "     StateCode：int, 状态码\n" +
                    "     StateMsg：string 状态信息\n" +
                    "     -------------------------------------------------------------------------------------\n" +
                    "     Remark：html 内容";
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            // Parameter spec: ClientType 1 is iOS and 2 is Android. Language 1 is English, 2 is
            // Traditional Chinese and 3 is Simplified Chinese.
            return "七、string GetFacilityRemark(long userId, string UserToken, long ClientType, long Language, long EstateId)\n" +
                    "\n" +
                    "     1、作用： 獲取設施預訂須知\n" +
                    "\n" +
                    "     2、参数：\n" +
                    "     userId：用户ID\n" +
                    "     UserToken：密匙\n" +
                    "     ClientType：1.IOS 2.Android\n" +
                    "     Language：1.英文2.繁体中文3.简体中文\n" +
                    "     EstateId：社区ID";
        }
    }

}
