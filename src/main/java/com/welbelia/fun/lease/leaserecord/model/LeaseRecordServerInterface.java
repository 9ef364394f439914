/*
 * Builds the three lease record server calls: the paged list, one record's detail, and
 * cancellation. Each requester turns its argument into a single JsonData parameter through
 * toJsonDataArgs, whose custom serializer writes Version first, then the module-wide fields from
 * setBaseArguments, then the user's token and id, then the call-specific keys. No constructor
 * takes the user, so setUser must be called on the argument before getHttpRequestArgs runs;
 * LeaseRecordDetailPresenter does this after login. getMethodName gives the server method, and
 * getMethodDescription and getTypeTag carry the parameter and return descriptions.
 */
package com.welbelia.fun.lease.leaserecord.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.lease.leaserecord.LeaseRecordModule;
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

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 租借记录的后台请求：我的租借记录（分页）、记录详情与取消租借。公共参数取自 LeaseRecordModule
 */
public class LeaseRecordServerInterface {

    /**
     * Reads module state when the JSON is built, so a change of estate, context or language
     * affects the next request serialized.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        LeaseRecordModule module = LeaseRecordModule.getInstance();
        jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        jsonObject.addProperty("ClientType", 2);
        // Language is one of 3, 2 or 1, chosen by SysRes from the module's language mode.
        jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
    }

    /**
     * Requires a non-null user; if setUser was never called, this fails with a
     * NullPointerException while the request is being serialized.
     */
    private static void setUserArguments(JsonObject jsonObject, UserInterface user) {
        jsonObject.addProperty("UserToken", user.getUserToken());
        jsonObject.addProperty("UserId", user.getUserId());
    }

    private static <T> RequestArg[] toJsonDataArgs(Class<T> argClass, T arg, JsonSerializer<T> serializer) {
        // The serializer is registered for argClass only, so toJson(arg) dispatches to it;
        // serializeNulls keeps keys whose value is null, such as a null ReservationRecordIdList,
        // and disableHtmlEscaping leaves characters like < and = unescaped.
        String jsonData = new GsonBuilder()
                .registerTypeAdapter(argClass, serializer)
                .serializeNulls().disableHtmlEscaping().create().toJson(arg);
        // Example: the detail call yields one argument named JsonData whose text begins with
        // {"Version":"1.0.0","MasterSecret": and ends with the ReservationRecordId key, because
        // JsonObject keeps insertion order.
        return new RequestArg[]{new RequestArg("JsonData", jsonData)};
    }

    /**
     * Type 0 当前用户的全部记录；1 只取 ReservationRecordIdList（逗号分隔）中的记录
     */
    public static class GetLeaseRecordMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        private final int mType;
        /**
         * Comma-separated ids that the server reads only for type 1; it may be null and is then
         * sent as JSON null.
         */
        private final String mReservationRecordIdList;
        /**
         * Not final: it is filled in by setUser after login, once the argument has already been
         * built.
         */
        private UserInterface mUser;

        public GetLeaseRecordMultiListArg(int type, String reservationRecordIdList) {
            mType = type;
            mReservationRecordIdList = reservationRecordIdList;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetMultiLeaseRecordList extends MultiPageRequesterV2 {
        private final GetLeaseRecordMultiListArg mArg;

        public GetMultiLeaseRecordList(String startTag, int page, GetLeaseRecordMultiListArg arg) {
            // page and startTag are stored by MultiPageRequesterV2 and read back through getPage
            // and getStartTag when the JSON is built.
            super(page, startTag);
            mArg = arg;
        }

        public static MutiPageRequester getInstance(GetLeaseRecordMultiListArg arg, Locale languageMode) {
            // Always starts at page 1 with a fixed start tag; the language reaches the server
            // through setBaseArguments instead.
            return new GetMultiLeaseRecordList("2015-08-01T00:00:00", 1, arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(GetLeaseRecordMultiListArg.class, mArg, new JsonSerializer<GetLeaseRecordMultiListArg>() {
                @Override
                public JsonElement serialize(GetLeaseRecordMultiListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    setUserArguments(jsonObject, src.mUser);
                    // The start tag is sent under CurrentServerTime, the same key each
                    // LeaseRecordBean returns through getStartTag.
                    jsonObject.addProperty("CurrentServerTime", getStartTag());
                    // Lowercase page matches the key in getMethodDescription; the other keys are
                    // capitalized.
                    jsonObject.addProperty("page", getPage());
                    jsonObject.addProperty("Type", src.mType);
                    jsonObject.addProperty("ReservationRecordIdList", src.mReservationRecordIdList);
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            // Server method called for the list; LeaseRecordDataModel reaches it through
            // createGetBuzObjMultiListRequestable.
            return "GetLeaseRecordList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetLeaseRecordList(string JsonData)\n" +
                    "1、作用：获取我的租借记录（分页）\n" +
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
                    "Type：long 0.全部 1.只取 ReservationRecordIdList 中的记录\n" +
                    "ReservationRecordIdList：string 逗号分隔的记录ID\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            // Describes the JSON array that LeaseRecordDataModel.parseBuzObjListFromResult maps
            // onto LeaseRecordBean by field name.
            return "3、返回值：\n" +
                    "[{\n" +
                    "ReservationRecordId：long\n" +
                    "ReservationNo：string\n" +
                    "ProductClassName：string\n" +
                    "ClassImageURL：string\n" +
                    "ClassContent：string\n" +
                    "DataStatus：long 0.已預訂 1.待歸還 2.已歸還 3.取消 4.No Show\n" +
                    "StartTime：datetime\n" +
                    "EndTime：datetime\n" +
                    "AddTime：datetime\n" +
                    "CancelTime：datetime\n" +
                    "QRCode：string\n" +
                    "Building：string\n" +
                    "FLOOR：string\n" +
                    "Unit：string\n" +
                    "UserName：string\n" +
                    "UserTelphone：string\n" +
                    "Num：long\n" +
                    "NeedDeposit：bool\n" +
                    "Deposit：decimal\n" +
                    "ChargeMethods：string\n" +
                    "BorrowRecordEntity：[{Name, ImageURL, BorrowTime, IsGiveBack, GiveBackTime}]\n" +
                    "CurrentServerTime：datetime\n" +
                    "}]";
        }
    }

    /**
     * Detail argument keyed by one record id; getIdStr exposes that id to the base data manager.
     */
    public static class GetLeaseRecordDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mReservationRecordId;
        /**
         * Set after login, as with the list argument.
         */
        private UserInterface mUser;

        public GetLeaseRecordDetailArg(String reservationRecordId) {
            mReservationRecordId = reservationRecordId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        @Override
        public String getIdStr() {
            return mReservationRecordId;
        }
    }

    public static class GetLeaseRecordDetail implements HttpRequestableV2 {
        private final GetLeaseRecordDetailArg mArg;

        public GetLeaseRecordDetail(GetLeaseRecordDetailArg arg) {
            mArg = arg;
        }

        public static HttpRequestable newInstance(Locale languageMode, GetLeaseRecordDetailArg arg) {
            // The language mode is not passed on, because setBaseArguments sends the language.
            return new GetLeaseRecordDetail(arg);
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(GetLeaseRecordDetailArg.class, mArg, new JsonSerializer<GetLeaseRecordDetailArg>() {
                @Override
                public JsonElement serialize(GetLeaseRecordDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    setUserArguments(jsonObject, src.mUser);
                    // The id goes in as the String it was constructed with.
                    jsonObject.addProperty("ReservationRecordId", src.mReservationRecordId);
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            return "GetLeaseRecordDetails";
        }

        @Override
        public String getMethodDescription() {
            // The response has the same fields as one list item, so LeaseRecordDataModel parses it
            // into the same bean with parseSingleBuzObjFromResult.
            return "string GetLeaseRecordDetails(string JsonData)\n" +
                    "1、作用：获取一条租借记录（字段同 GetLeaseRecordList 的一项）\n" +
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
                    "ReservationRecordId：long\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            // Returns null, while the list and cancel calls return a response description here.
            return null;
        }
    }

    /**
     * 取消一条租借（只有已预订的记录可取消）
     */
    public static class EditLeaseRecordArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
        /**
         * The only call-specific value sent with the cancellation.
         */
        private final String mReservationRecordId;
        private UserInterface mUser;

        public EditLeaseRecordArg(String reservationRecordId) {
            mReservationRecordId = reservationRecordId;
        }

        @Override
        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * Modify request of LeaseRecordDataModel: createModifyBuzObjRequestable builds it, and it
     * calls CancelLeaseRecord rather than an edit method.
     */
    public static class EditLeaseRecord implements HttpRequestableV2 {
        private final EditLeaseRecordArg mArg;

        public EditLeaseRecord(EditLeaseRecordArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return toJsonDataArgs(EditLeaseRecordArg.class, mArg, new JsonSerializer<EditLeaseRecordArg>() {
                @Override
                public JsonElement serialize(EditLeaseRecordArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    setUserArguments(jsonObject, src.mUser);
                    // Same JsonData shape as the detail call; only getMethodName tells the two
                    // requests apart.
                    jsonObject.addProperty("ReservationRecordId", src.mReservationRecordId);
                    return jsonObject;
                }
            });
        }

        @Override
        public String getMethodName() {
            return "CancelLeaseRecord";
        }

        @Override
        public String getMethodDescription() {
            return "string CancelLeaseRecord(string JsonData)\n" +
                    "1、作用：取消租借\n" +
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
                    "ReservationRecordId：long\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            // The ResultType and ResultMessage described here are read into ResultBean by
            // parseResultTypeFromResult.
            return "3、返回值：\n" +
                    "ResultType：long 0.失败 1.成功\n" +
                    "ResultMessage：string 提示語";
        }
    }
}
