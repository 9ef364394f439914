/*
 * Builds the request bodies for two backend calls, the paged list of lendable items
 * (GetLeaseProductList) and a lease application (SubmitLeaseProduct). Each requester serializes
 * its argument object with a custom Gson serializer. That serializer adds a version, the
 * module-wide base fields from setBaseArguments, and the user's token and id, then the
 * call-specific fields. The result goes into one "JsonData" request argument. Time strings entered
 * by the user are parsed by parseTime and always re-sent in the TIME_FORMAT pattern. An argument's
 * user must be set before its request arguments are built.
 */
package com.welbelia.fun.lease.leaseproduct.model;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.LeaseModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 租借物品的后台请求：物品列表（分页）与申请租借。公共参数取自 LeaseModule
 */
public class LeaseProductServerInterface {

    /**
     * Used both to parse user-entered times and to format StartTime and EndTime on upload, so an
     * ISO input with seconds is sent back as "yyyy-MM-dd HH:mm" without them.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");

    /**
     * Reads everything from the LeaseModule singleton, so the module must already hold its server
     * option, estate, context and language mode when a request body is built.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        LeaseModule module = LeaseModule.getInstance();
        jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        jsonObject.addProperty("ClientType", 2);
        jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
    }

    /**
     * Registers the serializer only for argClass. serializeNulls keeps a null property (for
     * example a user without a token) in the output as null instead of dropping it, and
     * disableHtmlEscaping leaves characters such as < > & unescaped. The whole JSON string becomes
     * the single "JsonData" argument.
     */
    private static <T> RequestArg[] toJsonDataArgs(Class<T> argClass, T arg, JsonSerializer<T> serializer) {
        String jsonData = new GsonBuilder()
                .registerTypeAdapter(argClass, serializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(arg);
        return new RequestArg[]{new RequestArg("JsonData", jsonData)};
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm" 或 ISO 格式的时间；空时为 null
     */
    private static DateTime parseTime(String time) {
        // Both null and "" count as unset and give null, which checkArgAvaiable treats as not
        // filled in.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            // First tries the fixed "yyyy-MM-dd HH:mm" pattern, which throws
            // IllegalArgumentException for any other shape such as an ISO string with a 'T'.
            return TIME_FORMAT.parseDateTime(time);
        } catch (IllegalArgumentException e) {
            // Falls back to Joda's ISO parsing. If that also fails it throws
            // IllegalArgumentException out of this method instead of returning null.
            return new DateTime(time);
        }
    }

    /**
     * 租借物品列表（分页）
     */
    public static class GetLeaseProductMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        /**
         * Read directly by the list serializer, so setUser must be called before
         * getHttpRequestArgs.
         */
        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetMultiLeaseProductList extends MultiPageRequesterV2 {
        private final GetLeaseProductMultiListArg mArg;

        public GetMultiLeaseProductList(String startTag, int page, GetLeaseProductMultiListArg arg) {
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetLeaseProductMultiListArg arg, Locale languageMode) {
            // Always starts at page 1 with a fixed initial start tag. The page and tag passed to
            // super are read back through getPage and getStartTag when the body is built.
            return new GetMultiLeaseProductList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(GetLeaseProductMultiListArg.class, mArg, new JsonSerializer<GetLeaseProductMultiListArg>() {
                @Override
                public JsonElement serialize(GetLeaseProductMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    // The start tag held by the requester is sent under the server-time key,
                    // alongside the page number.
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    jsonObject.addProperty("page", getPage());
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            return "GetLeaseProductList";
        }

        @Override
        public String getMethodDescription() {
            // Descriptive text of the request only, and it has no effect on the body actually
            // sent.
            return "string GetLeaseProductList(string JsonData)\n" +
                    "1、作用：获取可租借的物品（分页）\n" +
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
                    "CurrentServerTime：\n" +
                    "page：\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            // Describes the list returned, whose keys match the fields of LeaseProductBean.
            return "3、返回值：\n" +
                    "[{\n" +
                    "LeaseProductId：long\n" +
                    "ProductClassId：long 物品类别ID\n" +
                    "Name：string\n" +
                    "ImageURL：string\n" +
                    "Content：string 租借说明（富文本）\n" +
                    "HasInventory：long 库存数量\n" +
                    "SingleHour：long 单次最长租借（按时段为小时，按天为天）\n" +
                    "IsExistOverdueProduct：bool 当前用户有逾期未还的物品\n" +
                    "OverdueTips：string 逾期提示\n" +
                    "CurrentServerTime：datetime\n" +
                    "}]";
        }
    }

    /**
     * 申请租借：RentWay 1 按时段（RentDate 当天的 StartTime - EndTime），2 按天（StartTime - EndTime）
     */
    public static class UploadLeaseProductArg implements BaseBuzObjDataManager.UploadBuzObjArg {
        /**
         * Private fields are read straight from UploadLeaseProduct's serializer. Num, StartTime
         * and EndTime are kept as the user's raw strings and converted only at serialization.
         */
        private final String ProductClassId;
        /**
         * Defaults to the by-time-slot way, so an argument whose way is never set is sent as "1".
         */
        private String RentWay = "1";
        private String RentDate;
        private String StartTime;
        private String EndTime;
        private String Num;
        private String TelPhone;
        private boolean Agrre;
        private UserInterface mUser;

        public UploadLeaseProductArg(String productClassId) {
            ProductClassId = productClassId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public void setRentWay(String rentWay) {
            RentWay = rentWay;
        }

        /**
         * @param rentDate yyyy-MM-dd
         */
        public void setRentDate(String rentDate) {
            RentDate = rentDate;
        }

        /**
         * @return 租借日期，未设置时为今天
         */
        public DateTime getRentDate() {
            // Parses a "yyyy-MM-dd" string as local midnight of that date. RentDate is only read
            // here and is not part of the uploaded body.
            return TextUtils.isEmpty(RentDate) ? DateTime.now().withTimeAtStartOfDay() : new DateTime(RentDate);
        }

        /**
         * @param startTime "yyyy-MM-dd HH:mm" 或 ISO 格式，"" 为未选
         */
        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public DateTime getEndTime() {
            return parseTime(EndTime);
        }

        public void setNum(String num) {
            Num = num;
        }

        public void setTelPhone(String telPhone) {
            TelPhone = telPhone;
        }

        public String getTelPhone() {
            // Never returns null, so the editor can show the phone field directly.
            return TelPhone == null ? "" : TelPhone;
        }

        /**
         * 同意借用及归还规则
         */
        public void setAgrre(boolean agrre) {
            Agrre = agrre;
        }

        public boolean isAgrre() {
            return Agrre;
        }

        /**
         * 数量、开始与结束时间、联系电话已填，且已同意规则
         */
        public boolean checkArgAvaiable() {
            // Gate to call before uploading, since the serializer parses both times and Num
            // without further checks. A non-empty time string in neither accepted format makes
            // this throw from parseTime rather than return false.
            return !TextUtils.isEmpty(Num)
                    && parseTime(StartTime) != null
                    && parseTime(EndTime) != null
                    && !TextUtils.isEmpty(TelPhone)
                    && Agrre;
        }
    }

    public static class UploadLeaseProduct implements HttpRequestableV2 {
        private final UploadLeaseProductArg mArg;

        public UploadLeaseProduct(UploadLeaseProductArg arg) {
            mArg = arg;
        }

        /**
         * The language mode is not part of this request's state, so only the argument is kept.
         */
        public static HttpRequestable newAdditionInstance(Locale languageMode, UploadLeaseProductArg arg) {
            return new UploadLeaseProduct(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Expects a user to be set, both times to parse and Num to hold an integer string,
            // which is what checkArgAvaiable plus setUser guarantee.
            return toJsonDataArgs(UploadLeaseProductArg.class, mArg, new JsonSerializer<UploadLeaseProductArg>() {
                @Override
                public JsonElement serialize(UploadLeaseProductArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    jsonObject.addProperty("ProductClassId", src.ProductClassId);
                    jsonObject.addProperty("RentWay", src.RentWay);
                    jsonObject.addProperty("StartTime", parseTime(src.StartTime).toString(TIME_FORMAT));
                    jsonObject.addProperty("EndTime", parseTime(src.EndTime).toString(TIME_FORMAT));
                    // Integer.valueOf turns Num into a JSON number, so "3" is sent as 3, while a
                    // non-integer text throws NumberFormatException.
                    jsonObject.addProperty("Num", Integer.valueOf(src.Num));
                    jsonObject.addProperty("TelPhone", src.TelPhone);
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            return "SubmitLeaseProduct";
        }

        @Override
        public String getMethodDescription() {
            return "string SubmitLeaseProduct(string JsonData)\n" +
                    "1、作用：申请租借\n" +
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
                    "ProductClassId：long 物品类别ID\n" +
                    "RentWay：string 1.按时段 2.按天\n" +
                    "StartTime：string yyyy-MM-dd HH:mm\n" +
                    "EndTime：string yyyy-MM-dd HH:mm\n" +
                    "Num：long 数量\n" +
                    "TelPhone：string 联系电话\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            return "3、返回值：\n" +
                    "ResultType：long 0.失败 1.成功\n" +
                    "ResultMessage：string 提示語\n" +
                    "ReservationRecordId：long 租借记录ID";
        }
    }
}
