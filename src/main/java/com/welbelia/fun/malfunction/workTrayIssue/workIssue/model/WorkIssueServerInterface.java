/*
 * Builds the server request that reads one WorkIssue by id, along with the argument objects the
 * data model passes in. GetWorkIssueDetail turns its argument into a single JsonData form field.
 * That field holds the base parameters and the item id. The server secret, estate, device and
 * language are taken from WorkTrayIssueModule when the arguments are requested.
 */
package com.welbelia.fun.malfunction.workTrayIssue.workIssue.model;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.fun.malfunction.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * 事项分类或位置下的一项（WorkIssue）的请求；其列表随 GetReportRepairClass（WorkTrayServerInterface）一起取得
 */
public class WorkIssueServerInterface {

    public static class GetWorkIssueDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        private final String mWorkIssueId;

        public GetWorkIssueDetailArg(String workIssueId) {
            mWorkIssueId = workIssueId;
        }

        @Override
        public String getIdStr() {
            return mWorkIssueId;
        }
    }

    /**
     * WorkIssue 只从后台读取，不在 App 中新建
     */
    public static class GetWorkIssueDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
        @Override
        public boolean isLocalAdditionBuzObj() {
            // Both flags are false, so the item is neither a local addition nor stored on disk.
            return false;
        }

        @Override
        public boolean isSaveLocalInDisk() {
            return false;
        }
    }

    public static class GetWorkIssueDetail implements HttpRequestableV2 {
        private final GetWorkIssueDetailArg mArg;

        public static HttpRequestable newInstance(Locale languageMode, GetWorkIssueDetailArg arg) {
            // languageMode is ignored here, and the language is read later in getHttpRequestArgs.
            return new GetWorkIssueDetail(arg);
        }

        public GetWorkIssueDetail(GetWorkIssueDetailArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetReportRepairIssueClassDetail";
        }

        @Override
        public String getMethodDescription() {
            return "string GetReportRepairIssueClassDetail(string JsonData)\n作用：事項分類或位置下的一項\n"
                    + "JsonData{基礎參數, IssueMalfunctionClassId}";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            WorkTrayIssueModule module = WorkTrayIssueModule.getInstance();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Version", "1.0.0");
            // Read from the server option on each call rather than stored in the request.
            jsonObject.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
            jsonObject.addProperty("AppEstateId", module.getEstate().getAppEstateId());
            jsonObject.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
            jsonObject.addProperty("ClientType", 2);
            // Passes three codes to SysRes, which picks one according to the current language
            // mode.
            jsonObject.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
            // The outer class can read the private id field of its nested argument class directly.
            jsonObject.addProperty("IssueMalfunctionClassId", mArg.mWorkIssueId);
            // serializeNulls sends missing values as JSON null instead of dropping the key.
            // disableHtmlEscaping keeps characters such as < and & as they are.
            String jsonStr = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(jsonObject);
            return new RequestArg[]{new RequestArg("JsonData", jsonStr)};
        }

        @Override
        public String getTypeTag() {
            return "IssueMalfunctionClassId, Name";
        }
    }
}
