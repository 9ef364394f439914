/*
 * Describes the single GetLeaseInfo server call. GetLeaseInfoDetailArg holds the product class id
 * and, once it is set, the user. GetLeaseInfoDetail turns that arg into one JsonData request
 * argument, a JSON object written by a hand-made Gson serializer. The serializer adds the version,
 * the shared fields from setBaseArguments, the user's token and id, and the class id. The user has
 * to be set on the arg before getHttpRequestArgs runs, because the serializer reads the token and
 * id from it.
 */
package com.welbelia.fun.lease.leaseinfo.model;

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
 * 某类租借物品的租借规则（GetLeaseInfo）。公共参数取自 LeaseModule
 */
public class LeaseInfoServerInterface {

    /**
     * Every field is read from the LeaseModule singleton at call time, so the values follow its
     * current server option, estate, context and language.
     */
    private static void setBaseArguments(JsonObject jsonObject) {
        LeaseModule module = LeaseModule.getInstance();
        jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        jsonObject.addProperty("ClientType", 2);
        // SysRes picks one of the three candidates 3, 2 and 1 from the module's language mode.
        // Which mode gives which value is decided inside SysRes.
        jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
    }

    /**
     * Request argument for one product class. The id is fixed when the arg is built; the user is
     * attached later.
     */
    public static class GetLeaseInfoDetailArg {
        private final String mProductClassId;
        /**
         * Not final and null until setUser is called. The presenter sets it after login and before
         * the request is serialized.
         */
        private UserInterface mUser;

        public GetLeaseInfoDetailArg(String productClassId) {
            mProductClassId = productClassId;
        }

        public String getProductClassId() {
            return mProductClassId;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * A single GetLeaseInfo request. It keeps the arg by reference, so a user set on the arg after
     * construction is still seen when the arguments are built.
     */
    public static class GetLeaseInfoDetail implements HttpRequestableV2 {
        private final GetLeaseInfoDetailArg mArg;

        public GetLeaseInfoDetail(GetLeaseInfoDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The JSON is written by hand, so its keys are the server's names and not the Java
            // field names.
            JsonSerializer<GetLeaseInfoDetailArg> serializer = new JsonSerializer<GetLeaseInfoDetailArg>() {
                @Override
                public JsonElement serialize(GetLeaseInfoDetailArg src, Type typeOfSrc, JsonSerializationContext context) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("Version", "1.0.0");
                    setBaseArguments(jsonObject);
                    // Requires setUser to have been called, because a null user throws a
                    // NullPointerException here.
                    jsonObject.addProperty("UserToken", src.mUser.getUserToken());
                    jsonObject.addProperty("UserId", src.mUser.getUserId());
                    jsonObject.addProperty("ProductClassId", src.mProductClassId);
                    return jsonObject;
                }
            };
            // serializeNulls writes a null value, such as a null class id, as explicit JSON null
            // instead of dropping it. disableHtmlEscaping leaves characters like < and = as they
            // are.
            String jsonData = new GsonBuilder().registerTypeAdapter(GetLeaseInfoDetailArg.class, serializer)
                    .serializeNulls().disableHtmlEscaping().create().toJson(mArg);
            // The whole payload is sent as one argument named JsonData, which matches the method's
            // single string parameter.
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getMethodName() {
            // Must match the server method name exactly, because it picks the call that is made.
            return "GetLeaseInfo";
        }

        @Override
        public String getMethodDescription() {
            // Lists the purpose of the call and the keys inside JsonData; the returned fields are
            // described in getTypeTag.
            return "string GetLeaseInfo(string JsonData)\n" +
                    "1、作用：获取某类物品的租借规则\n" +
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
                    "}\n";
        }

        @Override
        public String getTypeTag() {
            // The returned fields listed here match LeaseInfoBean's fields one for one, BrorrowWay
            // to CurrentServerTime, spelled the same way.
            return "3、返回值：\n" +
                    "BrorrowWay：long 1.只可按时段 2.可按时段或按天\n" +
                    "StartTime：datetime 可借开始时间（每天的开放时间取其时分）\n" +
                    "EndTime：datetime 可借结束时间（每天的关闭时间取其时分）\n" +
                    "EarliestDreeTime：datetime 最早可借日期\n" +
                    "SingleHour：long 单次最长租借（按时段为小时，按天为天）\n" +
                    "SingleBorrowNum：long 单次最多借用数量\n" +
                    "NeedDeposit：bool 是否须押金\n" +
                    "Deposit：decimal 押金\n" +
                    "ChargeMethods：string 押金支付方式\n" +
                    "CurrentServerTime：datetime";
        }
    }
}
