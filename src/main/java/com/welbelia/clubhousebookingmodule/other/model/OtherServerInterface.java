/*
 * Request definitions for the module's extra server calls: the units a user can book for one
 * facility on one day, and a status check of the user's bookings. Each call has an Arg class that
 * holds its inputs and a request class that turns the Arg into a single JsonData form argument. A
 * per-call Gson serializer writes the version, the common fields from setBaseArguments, the user
 * token and id, and the call's own fields. The user comes from setUser, which must run before
 * getHttpRequestArgs.
 */
package com.welbelia.clubhousebookingmodule.other.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager.ModifyBuzObjArg;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * 会所预订模块用到的其他请求：可预订的单位、预订记录状态检查
 */
public class OtherServerInterface {

    /**
     * Adds the fields every request here shares, all read from the ClubHouseMvpModule singleton at
     * the moment the request is built.
     */
    private static void setBaseArguments(JsonObject jo) {
        ClubHouseMvpModule module = ClubHouseMvpModule.getInstance();
        jo.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        jo.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        jo.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        jo.addProperty("ClientType", ClubHouseMvpModule.ClientType);
        jo.addProperty("Language", ClubHouseMvpModule.getLanguageId());
    }

    /**
     * 某设施某天可以预订的单位。setUser 须在请求生成前调用。
     */
    public static class GetChbPropertyListArg implements ModifyBuzObjArg {
        /**
         * Null until setUser runs; the serializer reads its token and id directly, so building the
         * request without a user throws a NullPointerException.
         */
        private UserInterface mUser;
        private final String DateToBook;
        private final String FacilityId;
        /** 要预订的时段数 */
        private final int SessionCount;

        public GetChbPropertyListArg(String dateToBook, String facilityId, int sessionCount) {
            DateToBook = dateToBook;
            FacilityId = facilityId;
            SessionCount = sessionCount;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public int getSessionCount() {
            return SessionCount;
        }
    }

    public static class GetChbPropertyList implements HttpRequestableV2 {
        private final GetChbPropertyListArg mArg;

        public GetChbPropertyList(GetChbPropertyListArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            // The server method called is GetUserUnitList, not a name matching this class.
            return "GetUserUnitList";
        }

        @Override
        public String getMethodDescription() {
            // Logs where this request is defined, then returns a text description of the server
            // method for logging.
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "string GetUserUnitList(string JsonData)\n" +
                    "DoType=2：根據某設施某天獲取單位剩餘預訂數量\n" +
                    "FacilityId：設施ID；DateToBook：預訂日期";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The hand-written serializer fixes the JSON keys and their order and ignores the
            // Arg's Java field names.
            JsonSerializer<GetChbPropertyListArg> serializer = new JsonSerializer<GetChbPropertyListArg>() {
                @Override
                public JsonElement serialize(GetChbPropertyListArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", src.mUser.getUserToken());
                    jo.addProperty("UserId", src.mUser.getUserId());
                    // DoType is always 2 for this request, the unit-remaining-quantity query
                    // described in getMethodDescription.
                    jo.addProperty("DoType", 2);
                    jo.addProperty("FacilityId", src.FacilityId);
                    jo.addProperty("DateToBook", src.DateToBook);
                    return jo;
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(GetChbPropertyListArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The whole JSON object is sent as one form argument named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // Describes the expected response fields as text; nothing here parses with it.
            return "ResultData【列表】KeyId, Building, Unit, Floor, FloorPlan, PropertyType, IsDefaultUnit, AppPermission, " +
                    "FacilityBookSurplusQty：long 設施預訂剩餘數量";
        }
    }

    /**
     * 检查当前用户预订记录的状态。setUser 须在请求生成前调用。
     */
    public static class CheckBookListStatusArg implements ModifyBuzObjArg {
        /**
         * Null until setUser runs; the serializer below needs it set.
         */
        private UserInterface mUser;

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class CheckBookListStatus implements HttpRequestableV2 {
        private final CheckBookListStatusArg mArg;

        public CheckBookListStatus(CheckBookListStatusArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "CheckBookListStatus";
        }

        @Override
        public String getMethodDescription() {
            SysRes.showMethodPathInLogCat("req接口定義代碼位置", false);
            return "string CheckBookListStatus(string JsonData)：檢查當前用戶預訂記錄的狀態";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Writes only the version, the base arguments and the user's token and id; this check
            // takes no other input.
            JsonSerializer<CheckBookListStatusArg> serializer = new JsonSerializer<CheckBookListStatusArg>() {
                @Override
                public JsonElement serialize(CheckBookListStatusArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jo = new JsonObject();
                    jo.addProperty("Version", "1.0.0");
                    setBaseArguments(jo);
                    jo.addProperty("UserToken", src.mUser.getUserToken());
                    jo.addProperty("UserId", src.mUser.getUserId());
                    return jo;
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(CheckBookListStatusArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            // Describes the response: ResultType 0 for failure, 1 for success, plus a message for
            // the user.
            return "ResultType：long 0.失敗 1.成功；ResultMessage：string 提示語";
        }
    }
}
