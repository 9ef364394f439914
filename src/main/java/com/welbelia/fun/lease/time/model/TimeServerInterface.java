/*
 * Builds the GetLeaseTime request, which asks the server how many items of one product class can
 * be borrowed in each time slot. GetTimeDetailArg collects the query fields from its setters.
 * GetTimeDetail serialises them, together with the shared fields from setBaseArguments, into a
 * single "JsonData" argument. It also returns the method name and text descriptions of the call.
 * Every setter, including setUser, must be called before getHttpRequestArgs, because serialisation
 * reads all the fields at that moment.
 */
package com.welbelia.fun.lease.time.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.lease.LeaseModule;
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
 * 某日各时段可借的数量（GetLeaseTime）。公共参数取自 LeaseModule
 */
public class TimeServerInterface {

    /**
     * Adds the fields every request shares. They are read from the LeaseModule singleton at call
     * time, so the module must already hold a server option, an estate and a context, or these
     * calls fail.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        LeaseModule module = LeaseModule.getInstance();
        jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        // ClientType is a fixed value sent on every request.
        jsonObject.addProperty("ClientType", 2);
        // Picks one of the three values 3, 2 or 1 according to the module's current language mode.
        jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
    }

    /**
     * 时间为 "yyyy-MM-dd HH:mm"；BrorrowWay 1 按时段，2 按天
     */
    public static class GetTimeDetailArg {
        /**
         * The only value fixed at construction. The other fields stay null until their setters
         * run.
         */
        private final String mProductClassId;
        private String mStartTime;
        private String mEndTime;
        private String mBrorrowWay;
        /**
         * Read with getUserToken and getUserId during serialisation, so setUser must be called
         * first, or the serialiser throws a NullPointerException.
         */
        private UserInterface mUser;

        public GetTimeDetailArg(String productClassId) {
            mProductClassId = productClassId;
        }

        public void setStartTime(String startTime) {
            mStartTime = startTime;
        }

        public void setEndTime(String endTime) {
            mEndTime = endTime;
        }

        public void setBrorrowWay(String brorrowWay) {
            mBrorrowWay = brorrowWay;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    public static class GetTimeDetail implements HttpRequestableV2 {
        private final GetTimeDetailArg mArg;

        public GetTimeDetail(GetTimeDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The custom serialiser lays out the JSON object by hand, so the field names sent
            // ("StartTime", "BrorrowWay", and so on) do not depend on the Java field names.
            JsonSerializer<GetTimeDetailArg> serializer = new JsonSerializer<GetTimeDetailArg>() {
                @Override
                public JsonElement serialize(GetTimeDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    // Version goes first, then the shared fields, then the user and query fields.
                    // Gson's JsonObject keeps this insertion order in the output.
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    jsonObject.addProperty("ProductClassId", src.mProductClassId);
                    jsonObject.addProperty("StartTime", src.mStartTime);
                    jsonObject.addProperty("EndTime", src.mEndTime);
                    jsonObject.addProperty("BrorrowWay", src.mBrorrowWay);
                    return jsonObject;
                }
            };
            String jsonData = new GsonBuilder().registerTypeAdapter(GetTimeDetailArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The whole payload travels as one named argument, "JsonData", which matches the
            // signature in getMethodDescription.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            // Remote method name, used together with the "JsonData" argument.
            return "GetLeaseTime";
        }

        @Override
        public String getMethodDescription() {
            // Human-readable signature and field list for the call. It is text only and does not
            // affect what is sent.
            return "string GetLeaseTime(string JsonData)\n" +
                    "1、作用：某日各时段可借的数量\n" +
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
                    "StartTime：string yyyy-MM-dd HH:mm\n" +
                    "EndTime：string yyyy-MM-dd HH:mm\n" +
                    "BrorrowWay：string 1.按时段 2.按天\n" +
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            // Text that describes the shape of the response: a PeriodOfAmountEntity array of
            // StartTime, EndTime and Num. TimeBean mirrors this shape for parsing.
            return "3、返回值：\n" +
                    "PeriodOfAmountEntity：[{\n" +
                    "StartTime：datetime 时段开始\n" +
                    "EndTime：datetime 时段结束\n" +
                    "Num：long 该时段可借数量\n" +
                    "}]";
        }
    }
}
