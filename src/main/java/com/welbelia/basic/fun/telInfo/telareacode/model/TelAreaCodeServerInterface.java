/*
 * Describes the two area-code calls as HttpRequestableV2 objects. Each returns its method name and
 * one JsonData argument whose JSON starts from newJsonData. GetTelAreaCodeList sends only those
 * common fields. GetTelAreaCodeDetail adds the TelAreaCodeId taken from its
 * GetTelAreaCodeDetailArg. Both arg classes implement the base data manager's list and detail arg
 * interfaces, so TelAreaCodeDataModel can pass them straight through.
 */
package com.welbelia.basic.fun.telInfo.telareacode.model;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

/**
 * 电话区号：所有與後台溝通的entry class
 */
public class TelAreaCodeServerInterface {

    /**
     * Builds a new object per request from HkUtilsModule's current values, so a caller can add
     * fields without affecting other requests. The module's server option and estate must be set,
     * or building the request throws NullPointerException.
     */
    private static JsonObject newJsonData() {
        HkUtilsModule module = HkUtilsModule.getInstance();
        JsonObject json = new JsonObject();
        json.addProperty("Version", "1.0.0");
        json.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
        json.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        json.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        json.addProperty("ClientType", module.getClientType());
        json.addProperty("Language", module.getLanguageType());
        return json;
    }

    // 全部电话区号
    public static class GetTelAreaCodeListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
    }

    /**
     * string GetTelAreaCodeList(string JsonData)：全部电话区号（TelAreaCodeId、AreaCode、Name）
     */
    public static class GetTelAreaCodeList implements HttpRequestableV2 {

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // No list argument is read, so the JSON holds only the common fields.
            return new RequestArg[]{new RequestArg("JsonData", newJsonData().toString())};
        }

        @Override
        public String getMethodName() {
            return "GetTelAreaCodeList";
        }

        @Override
        public String getMethodDescription() {
            return "string GetTelAreaCodeList(string JsonData) 电话区号列表";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    // 一个电话区号
    public static class GetTelAreaCodeDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mTelAreaCodeId;

        public GetTelAreaCodeDetailArg(String telAreaCodeId) {
            mTelAreaCodeId = telAreaCodeId;
        }

        @Override
        public String getIdStr() {
            // The same id reaches the base data manager through getIdStr and reaches
            // GetTelAreaCodeDetail, which reads the field directly.
            return mTelAreaCodeId;
        }
    }

    /**
     * string GetTelAreaCodeDetail(string JsonData)：一个电话区号，参数 TelAreaCodeId
     */
    public static class GetTelAreaCodeDetail implements HttpRequestableV2 {
        private final GetTelAreaCodeDetailArg mArg;

        public GetTelAreaCodeDetail(GetTelAreaCodeDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = newJsonData();
            // A null id is added as a JSON null, not left out.
            json.addProperty("TelAreaCodeId", mArg.mTelAreaCodeId);
            return new RequestArg[]{new RequestArg("JsonData", json.toString())};
        }

        @Override
        public String getMethodName() {
            return "GetTelAreaCodeDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetTelAreaCodeDetail(string JsonData) 一个电话区号";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
