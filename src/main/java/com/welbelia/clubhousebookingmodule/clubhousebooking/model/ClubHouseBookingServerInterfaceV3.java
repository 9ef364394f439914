/*
 * Builds the JSON request bodies for the club house booking server calls: QR codes, group booking
 * lists, cancelling, paged booking status, booking a facility, free sessions, facility details,
 * facility names and facility remarks. Each request class stores its inputs in fields. When
 * getHttpRequestArgs is called, it fills a JsonObject with a "Version" value, the common base
 * arguments and its own fields, then returns the Gson text as one "JsonData" RequestArg. The base
 * arguments are read from the ClubHouseMvpModule singleton at that moment rather than at
 * construction, so the module must already hold its server option, estate and context.
 * getMethodName gives the server method each body is sent to.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.QrCodeArg;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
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
import java.util.List;

/**
 * Des:俱乐部运动场所，V3版本，属于演进版本。
 */
public class ClubHouseBookingServerInterfaceV3 {
    /**
     * ClientType is a static value on ClubHouseMvpModule, so this getter does not go through the
     * singleton instance the other getters use.
     */
    private static String getClientType() {
        return ClubHouseMvpModule.ClientType;
    }

    /**
     * Read again on every serialization, so a change to the module's background server option
     * shows up in the next body built.
     */
    private static String getMasterSecret() {
        return ClubHouseMvpModule.getInstance().getBgServerOption().getMasterSecret();
    }

    /**
     * SysRes derives the device text from the module's context each time a body is serialized;
     * nothing is cached here.
     */
    private static String getDeviceInfoStr() {
        return SysRes.getDeviceInfo(ClubHouseMvpModule.getInstance().getContext());
    }

    /**
     * Comes from the module's current estate, so switching estates changes AppEstateId in every
     * later request.
     */
    private static String getAppEstateId() {
        return ClubHouseMvpModule.getInstance().getEstate().getAppEstateId();
    }

    /**
     * Returned as Integer; addProperty writes it as a JSON number, and a null value becomes JSON
     * null, which serializeNulls keeps in the text.
     */
    private static Integer getLanguageId() {
        return ClubHouseMvpModule.getLanguageId();
    }

    /**
     * Des:工具，设置基础参数
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        // The five common keys are written in a fixed order; every request class here except
        // GetQrCode calls this, and a null value among them is emitted as an explicit JSON null.
        jsonObject.addProperty("MasterSecret", getMasterSecret());
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", getClientType());
        jsonObject.addProperty("Language", getLanguageId());
    }


    /**
     * Only setBaseArgumentsIot reads the merchant id, so only the GetQrCode body carries
     * AppMerchantId.
     */
    private static String getAppMerchantId() {
        return ClubHouseMvpModule.getInstance().getEstate().getAppMerchantId();
    }


    /**
     * Des:工具，设置基础参数
     */
    private static void setBaseArgumentsIot(JsonObject jsonObject) {
        //***强制通过证书方式请求硬件后台接口
        jsonObject.addProperty("MasterSecret", ServerOptionConstants.HardwareBackground.newServerOptionHttpsInstance().getMasterSecret());
        // Apart from the master secret the keys match setBaseArguments, with AppMerchantId
        // appended; GetQrCode is the only caller.
        jsonObject.addProperty("AppEstateId", getAppEstateId());
        jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
        jsonObject.addProperty("ClientType", getClientType());
        jsonObject.addProperty("Language", getLanguageId());
        jsonObject.addProperty("AppMerchantId", getAppMerchantId());
    }

    /**
     * Des:V3版本
     */
    public static class GetQrCodeArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        /**
         * getBookingId turns null into "", but the GetQrCode serializer does not put this value
         * into the body.
         */
        private String BookingId;//预订ID
        /**
         * Read directly by getPointIds, so a null list produces an empty PointIds array instead of
         * a failure.
         */
        private List<QrCodeArg> list;//QrCodeArg:每个预订対象
        /**
         * Its token and id go into the body without a null check, so setUser must be called before
         * GetQrCode serializes.
         */
        private UserInterface mUser;

        /**
         * Null and empty both come back as "", so callers never receive null.
         */
        public String getBookingId() {
            return BookingId == null || BookingId.isEmpty() ? "" : BookingId;
        }

        public void setBookingId(String bookingId) {
            BookingId = bookingId;
        }

        public void setList(List<QrCodeArg> list) {
            this.list = list;
        }

        /**
         * Creates and keeps an empty list on first access, so items added to the returned list are
         * the ones getPointIds later sends.
         */
        public List<QrCodeArg> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }

        /**
         * Maps each QrCodeArg to its book id in list order and keeps duplicates; two args with
         * book ids 11 and 12 give an array holding 11 then 12.
         */
        private JsonArray getPointIds() {
            JsonArray jsonArray = new JsonArray();
            if (list != null) {
                for (QrCodeArg arg : list) {
                    jsonArray.add(arg.getBookId());
                }
            }
            return jsonArray;
        }

        public void setUser(UserInterface users) {
            mUser = users;
        }
    }

    /**
     * Des:V3版本
     */
    public static class GetQrCode implements HttpRequestableV2 {
        /**
         * Kept as a reference, not copied, so changes made to the arg before getHttpRequestArgs
         * runs are included in the body.
         */
        private GetQrCodeArg mArg;

        public GetQrCode(GetQrCodeArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Registered for GetQrCodeArg only, so toJson(mArg) is routed here and Gson never
            // reflects over the arg's own fields.
            JsonSerializer<GetQrCodeArg> serializer = new JsonSerializer<GetQrCodeArg>() {
                @Override
                public JsonElement serialize(GetQrCodeArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    // Uses the hardware variant, so the master secret comes from a newly created
                    // HTTPS hardware option instead of the module's background option, and
                    // AppMerchantId is added.
                    setBaseArgumentsIot(obj);
                    obj.addProperty("UserToken", src.mUser.getUserToken());
                    obj.addProperty("UserId", src.mUser.getUserId());
                    // Built from the list, so an unset or empty list is sent as [] and the key is
                    // always present.
                    obj.add("PointIds", src.getPointIds());

                    return obj;
                }
            };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetQrCodeArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);

            // The whole body travels as the single argument named JsonData.
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        /**
         * Returns empty text, unlike GetBookListByGroupId, which returns a readable parameter
         * summary.
         */
        @Override
        public String  getMethodDescription() {
            return "";
        }

        @Override
        public String getMethodName() {
            return "GetQrCode";
        }

        /**
         * Also empty; GetBookStatusList is the request that returns a real tag.
         */
        @Override
        public String getTypeTag() {
            return "";
        }

    }

    public static class GetBookListByGroupIdArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

        /**
         * Written to the body exactly as held; a null group id becomes JSON null.
         */
        private String GroupId;
        /**
         * Its token and id are read without a null check, so setUser must be called before
         * GetBookListByGroupId serializes.
         */
        private UserInterface mUser;

        public String getGroupId() {
            return GroupId;
        }

        /**
         * Replaces the GroupId given to the constructor; it is sent unchanged.
         */
        public void setGroupId(String groupIds) {
            this.GroupId = groupIds;
        }

        /**
         * The constructor takes only the group id; the user is a separate required step through
         * setUser.
         */
        public GetBookListByGroupIdArg(String groupId) {
            this.GroupId = groupId;
        }

        public void setUser(UserInterface mUser) {
            this.mUser = mUser;
        }

    }

    /**
     * Sends a group id with the standard base arguments to fetch the bookings that share that
     * group id.
     */
    public static class GetBookListByGroupId implements HttpRequestableV2 {
        private GetBookListByGroupIdArg mArg;

        public GetBookListByGroupId(GetBookListByGroupIdArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodDescription() {
            // Each call logs the code location through SysRes before returning the text.
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            // The key list in this text matches, key for key, what the serializer below writes.
            return    "十三、string  GetBookListByGroupId  (stringJsonData)\n\n" +
                    "\n1、作用： 根据GroupId 获取该组订单信息\n\n" +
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
                    "GroupId\n" +
                    "}\n\n";

        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<GetBookListByGroupIdArg> serializer = new JsonSerializer<GetBookListByGroupIdArg>() {
                @Override
                public JsonElement serialize(GetBookListByGroupIdArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    // Standard base arguments here, not the hardware variant used by GetQrCode.
                    setBaseArguments(obj);
                    obj.addProperty("UserToken", src.mUser.getUserToken());
                    obj.addProperty("UserId", src.mUser.getUserId());
                    // Read from the arg field directly rather than through getGroupId, with the
                    // same result.
                    obj.addProperty("GroupId", src.GroupId);
                    return obj;
                }
            };
            // Same Gson setup as the other requests, so nulls stay explicit and HTML characters
            // are not escaped.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(GetBookListByGroupIdArg.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson(mArg);
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "GetBookListByGroupId";
        }

        /**
         * Returns a text describing the response fields, including Status codes 1 to 5 and the
         * GroupId field, rather than a short tag.
         */
        @Override
        public String getTypeTag() {
            return "                     \"3、返回值：\\n\" +\n" +
                    "                     \"StateCode：int, 状态码\\n\" +\n" +
                    "                     \"StateMsg：string 状态信息\\n\" +\n" +
                    "                     \"-------------------------------------------------------------------------------------\\n\" +\n" +
                    "                     \"BookId：long 对应ID\\n\" +\n" +
                    "                     \"FacilityId: long 设施ID\\n\" +\n" +
                    "                     \"BookType：long 预定类型\\n\" +\n" +
                    "                     \"UseStartTime：date 开始时间\\n\" +\n" +
                    "                     \"UseEndTime：date 结束时间\\n\" +\n" +
                    "                     \"Valid：bool 是否有效\\n\" +\n" +
                    "                     \"UseDate：date 使用日期\\n\" +\n" +
                    "                     \"FacilityName：string 设施名称\\n\" +\n" +
                    "                     \"ChargeAmount：Decimal 金额\\n\" +\n" +
                    "                     \"ChargeTime：date 当未付款时这是需要在这个时间之前付款，已付款时此为付款时间（若未付款并且小于当前时间则为逾期缴费）\\n\" +\n" +
                    "                     \"IsPaid：bool 是否付款\\n\" +\n" +
                    "                     \"InvoiceValid：收据是否有效\\n\" +\n" +
                    "                     \"Remarks：string 备注\\n\" +\n" +
                    "                     \"AbolishTime：date 废除时间\\n\" +\n" +
                    "                     \"BookTime：date 预定时间\\n\" +\n" +
                    "                     \"CurrentTime：date 当前时间\\n\" +\n" +
                    "                     \"Status:int 状态 1.预订成功未付款 2.预订成功已付款 3.逾期缴费 4.取消预订 5.已废除\\n\" +\n" +
                    "                     \"OrdersCode：string  订单编号\\n\" +\n" +
                    "                     \"Canceling：bool  true 可以取消，false 不可取消\\n\" +\n" +
                    "                     \"PaywaySelectType:long  支付选择类型:1.櫃檯預訂(为柜台支付时，则沿用原逻辑),2.积分支付（为积分支付时，若未支付且在15分钟内，则应显示支付按钮，可以继续发起支付）\\n\" +\n" +
                    "                     \"ResultMessage： string 提示語信息【該信息用於櫃檯預訂時底部提示信息】\\n\" +\n" +
                    "                     \"GroupId:string  同一组单子信息";
        }
    }

    /**
     * Cancels one booking of one facility; the payment keys are added only while the module has
     * payment open.
     */
    public static class CancelBooking implements HttpRequestable {
        private long BookId;
        private String UserId;
        private String UserToken;
        private long FacilityId;
        private String TradingNo;//对应支付流水
        private int DataType;//对应状态（付款状态）

        /**
         * Leaves TradingNo null and DataType 0, which are the values the payment branch sees when
         * this constructor is used.
         */
        public CancelBooking(long facilityId, long bookId, String userId, String userToken) {
            FacilityId = facilityId;
            BookId = bookId;
            UserId = userId;
            UserToken = userToken;
        }

        /**
         * For bookings with a payment record; the parameter names match the field names, which is
         * why this. is needed on the last two.
         */
        public CancelBooking(long facilityId, long bookId, String userId, String userToken, String TradingNo, int DataType) {
            FacilityId = facilityId;
            BookId = bookId;
            UserId = userId;
            UserToken = userToken;
            this.TradingNo = TradingNo;
            this.DataType = DataType;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Ignores src and reads the enclosing CancelBooking fields; registering for
            // String.class routes toJson("") here, while addProperty builds the tree directly and
            // never re-enters this adapter.
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserId", UserId);
                    obj.addProperty("UserToken", UserToken);
                    obj.addProperty("FacilityId", FacilityId);
                    obj.addProperty("BookId", BookId);
                    {
                        // Checked at serialization time; when payment is closed neither TradingNo
                        // nor DataType appears in the body.
                        if (ClubHouseMvpModule.getInstance().isOpenPayment()) {
                            // Any value SysRes.isNotNAstring rejects is replaced by "", so while
                            // payment is open TradingNo is always a string.
                            if (SysRes.isNotNAstring(TradingNo)) {
                                obj.addProperty("TradingNo", TradingNo);
                            } else {
                                obj.addProperty("TradingNo", "");
                            }
                            // Sent even after the four-argument constructor, in which case the
                            // value is 0.
                            obj.addProperty("DataType", DataType);
                        }
                    }
                    return obj;
                }
            };
            // The empty string only triggers the String adapter; its value is never read.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "CancelBooking";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * 获取用户的预订状态
     */
    public static class GetBookStatusList extends MutiPageRequester {
        /**
         * Holds "GetBookStatusList", which getTypeTag returns.
         */
        private static final String REQUEST_TAG = GetBookStatusList.class.getSimpleName();

        private String UserToken;
        private String mUserId;
        private long mClientType;
        private long mLanguage;
        private String EstateId;

        /**
         * Starts paging at page 1 with a fixed start time; later pages are built with the full
         * constructor and their own page and start time.
         */
        public static GetBookStatusList newFirstInstance(String mUserId, String userToken,
                                                         long clientType, long language, String estateId) {
            return new GetBookStatusList(1, "2015-08-01T00:00:00", mUserId,
                    userToken, clientType, language, estateId);
        }

        /**
         * @param page      int 页数
         * @param startTime String 起始时间
         * @param mUserId   String mUserId
         */
        public GetBookStatusList(long page, String startTime, String mUserId, String userToken,
                                 long clientType, long language, String estateId) {
            // MutiPageRequester keeps the page and the start time; the serializer reads page and
            // getStartTag from it.
            super(page, startTime);
            this.mUserId = mUserId;
            this.UserToken = userToken;
            // The ClientType and Language keys in the body come from setBaseArguments, not from
            // these two parameters.
            this.mClientType = clientType;
            this.mLanguage = language;
            this.EstateId = estateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserId", mUserId);
                    obj.addProperty("UserToken", UserToken);
                    // The key is lowercase "page", unlike every other key in these bodies.
                    obj.addProperty("page", page);
                    // The start time given to the constructor is sent under the name
                    // CurrentServerTime.
                    obj.addProperty("CurrentServerTime", getStartTag());
                    // Sent alongside AppEstateId from the base arguments; the two come from
                    // different sources and need not match.
                    obj.addProperty("EstateId", EstateId);
                    return obj;
                }
            };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        /**
         * A non-null tag, unlike the other requests here, which return null or "".
         */
        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            return "GetBookStatusList";
        }
    }

    /**
     * Books time slots of one facility on one date and also passes the slots held for cleaning.
     */
    public static class BookFacility implements HttpRequestableV2 {

        private String UserId;
        private String UserToken;
        private long FacilityId;
        private String dateToBook;
        private String booTimeList;
        private String HoldBookCodeList;
        private long ClientType;
        private long Language;
        private String EstateId;

        /**
         * The ClientType and Language keys in the body come from setBaseArguments, not from these
         * two parameters.
         */
        public BookFacility(String userId, String userToken, long facilityId, String dateToBook, String booTimeList, String holdBookCodeList, long clientType, long language, String estateId) {
            UserId = userId;
            UserToken = userToken;
            FacilityId = facilityId;
            this.dateToBook = dateToBook;
            this.booTimeList = booTimeList;
            HoldBookCodeList = holdBookCodeList;
            ClientType = clientType;
            Language = language;
            EstateId = estateId;
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            // Describes the parameters and the ResultType codes 0 to 8, and logs the code location
            // first.
            return "1、作用： 预订设施\n" +
                    "     * <p>\n" +
                    "     * 2、参数：\n" +
                    "     * FacilityId：long对应ID\n" +
                    "     * DateToBook：datetime 預訂日期 例如：2016-01-15 T 00:00:00\n" +
                    "     * BookCodeList：string 預訂值組合 例如：BookCode, BookCode, BookCode\n" +
                    "     * HoldBookCodeList：string 清潔時段值 例如：BookCode, BookCode, BookCode\n" +
                    "     * 3、返回值：\n" +
                    "     * ResultType：long  0.失败 1.成功 2.该设施改时段不可预订 3.每天預訂該設施的上限已到達 4.閣下不能重複預訂你已取消預訂的時段 5.已被预订6.预订失败，此设施必须预订2段 \n" +
                    "     * 7.预订失败，已预订同时段的其他设施8.在30天内，不能有超过1条未使用的记录（含未缴费）\n" +
                    "     * ChargeTime：datetime 应该缴费时间在此包含此 之前\n" +
                    "     * ResultMessage：string 对应结果提示语";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserId", UserId);
                    obj.addProperty("UserToken", UserToken);
                    obj.addProperty("FacilityId", FacilityId);
                    obj.addProperty("DateToBook", dateToBook);
                    // The field booTimeList is sent under the key BookCodeList; the description
                    // gives its form as comma-separated BookCode values.
                    obj.addProperty("BookCodeList", booTimeList);
                    // Uses the same comma-separated form; a null value is sent as JSON null.
                    obj.addProperty("HoldBookCodeList", HoldBookCodeList);
                    obj.addProperty("EstateId", EstateId);
                    return obj;
                }
            };
            // The empty string passed to toJson only triggers the String adapter above.
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "BookFacility";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Des:用于查询时段。
     */
    public static class GetAvaliableSessionsByDate implements HttpRequestable {
        /**
         * Fields sent when a facility's sessions for one date are queried.
         */
        private long FacilityId;
        private String dateToSearch;
        private String UserId;
        private String UserToken;
        private String EstateId;

        /**
         * The ClientType and Language keys in the body come from setBaseArguments, not from these
         * parameters.
         */
        public GetAvaliableSessionsByDate(long facilityId, String dateToSearch, String userId, String userToken, long clientType, long language, String estateId) {
            FacilityId = facilityId;
            this.dateToSearch = dateToSearch;
            UserId = userId;
            UserToken = userToken;
            EstateId = estateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("UserId", UserId);
                    obj.addProperty("UserToken", UserToken);
                    obj.addProperty("FacilityId", FacilityId);
                    // The date is sent as the caller formatted it; no parsing or checking happens
                    // here.
                    obj.addProperty("DateToSearch", dateToSearch);
                    obj.addProperty("EstateId", EstateId);
                    return obj;
                }
            };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");

            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "GetAvaliableSessionsByDate";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

    }

    /**
     * Des:获取设施详情
     */
    public static class GetFacilityDetails implements HttpRequestable {
        /**
         * The user is read at serialization time without a null check, so it must be non-null by
         * then.
         */
        public GetFacilityDetails(UserInterface user, String estateId, long facilityId) {
            this.FacilityId = facilityId;
            this.EstateId = estateId;
            this.mUser = user;
        }

        private long FacilityId;
        private String EstateId;
        private UserInterface mUser;

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    // FacilityId is a long and is written as a JSON number.
                    obj.addProperty("FacilityId", FacilityId);
                    obj.addProperty("UserId", mUser.getUserId());
                    obj.addProperty("UserToken", mUser.getUserToken());
                    obj.addProperty("EstateId", EstateId);
                    return obj;
                }
            };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "GetFacilityDetails";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Requests the facility names of one estate with the user's id and token.
     */
    public static class GetFacilityNameList implements HttpRequestable {
        private UserInterface mUser;
        private String EstateId;

        /**
         * The user is read only when serializing, so a user that changes before then sends its
         * latest id and token.
         */
        public GetFacilityNameList(UserInterface user, String estateId) {
            mUser = user;
            EstateId = estateId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("EstateId", EstateId);
                    obj.addProperty("UserId", mUser.getUserId());
                    obj.addProperty("UserToken", mUser.getUserToken());
                    return obj;
                }
            };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            return "GetFacilityNameList";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /**
     * Des:获取设施说明
     */
    public static class GetFacilityRemark implements HttpRequestable {
        /**
         * No user is involved; the body holds only the base arguments, EstateId and Type.
         */
        public GetFacilityRemark(String estateId, int type) {
            EstateId = estateId;
            this.type = type;
        }

        private int type;
        private String EstateId;

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonSerializer<String> serializer = new JsonSerializer<String>() {
                @Override
                public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject obj = new JsonObject();
                    obj.addProperty("Version", "1.0.0");
                    setBaseArguments(obj);
                    obj.addProperty("EstateId", EstateId);
                    // The int type is written as a JSON number under the key Type.
                    obj.addProperty("Type", type);
                    return obj;
                }
            };
            String jsonData = new GsonBuilder()
                    .registerTypeAdapter(String.class, serializer)
                    .serializeNulls()
                    .disableHtmlEscaping()
                    .create()
                    .toJson("");
            return new RequestArg[]{
                    new RequestArg("JsonData", jsonData)
            };
        }

        @Override
        public String getMethodName() {
            // The server method is GetOtherInfo, not the class name, so renaming the class does
            // not change the call.
            return "GetOtherInfo";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
