/*
 * Describes the GetWebUrl request. GetWebUrlArg carries the URL type and an optional user.
 * GetWebUrl combines it with the settings of OtherModule into one JsonData argument holding a JSON
 * string.
 */
package com.welbelia.fun.takeout.ordermgt.other.model;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.takeout.ordermgt.other.OtherModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

/**
 * 外卖订单管理的其它后台接口
 */
public class OtherServerInterface {

    public static class GetWebUrlArg {
        private final int mUrlType;
        /**
         * Optional. When null, the request sends the placeholders N/A and 0 instead of the user's
         * token and id.
         */
        private UserInterface mUser;

        /**
         * @param urlType 网址的类型
         */
        public GetWebUrlArg(int urlType) {
            mUrlType = urlType;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }
    }

    /**
     * 取得要打开的网址（订单管理页）
     */
    public static class GetWebUrl implements HttpRequestableV2 {
        private final GetWebUrlArg mArg;

        public GetWebUrl(GetWebUrlArg arg) {
            mArg = arg;
        }

        @Override
        public String getMethodName() {
            return "GetWebUrl";
        }

        @Override
        public String getMethodDescription() {
            return "string GetWebUrl(string JsonData) 獲取網頁/跳轉地址";
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Everything except the argument is read from OtherModule when the request arguments
            // are built, not when GetWebUrl is created.
            OtherModule module = OtherModule.getInstance();
            AppMerchantEstateInterface estate = module.getEstate();
            JsonObject jobj = new JsonObject();
            jobj.addProperty("Version", "1.0.0");
            jobj.addProperty("MasterSecret", module.getGoShopServerOption().getMasterSecret());
            // Without a selected estate, both estate ids are sent as empty strings.
            jobj.addProperty("AppMerchantId", estate == null ? "" : estate.getAppMerchantId());
            jobj.addProperty("AppEstateId", estate == null ? "" : estate.getAppEstateId());
            jobj.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
            jobj.addProperty("ClientType", 2);
            // chooseContentAccordingToLanguageMode picks one of the three numbers by the current
            // locale.
            jobj.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
            jobj.addProperty("UserToken", mArg.mUser == null ? "N/A" : mArg.mUser.getUserToken());
            jobj.addProperty("UserId", mArg.mUser == null ? "0" : mArg.mUser.getUserId());
            jobj.addProperty("UrlType", mArg.mUrlType);
            // All fields travel as a single argument named JsonData, matching the string parameter
            // in the method description.
            return new RequestArg[]{new RequestArg("JsonData", jobj.toString())};
        }
    }
}
