/*
 * Defines GetWebUrl. Its getHttpRequestArgs builds a JSON object from HkUtilsModule's current
 * values, the user's id and token, and the page type, then returns it as the only JsonData
 * argument. GetWebUrlArg is an immutable pair of user and UrlType, used by both the request and
 * WebUrlDataModel.
 */
package com.welbelia.basic.fun.webUrl.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.HkUtilsModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

/**
 * 网页地址的后台请求
 */
public class WebUrlServerInterface {

    /**
     * 登录用户与页面类型
     */
    public static class GetWebUrlArg {
        private final UserInterface mUser;
        private final int mUrlType;

        public GetWebUrlArg(UserInterface user, int urlType) {
            mUser = user;
            mUrlType = urlType;
        }

        public UserInterface getUser() {
            return mUser;
        }

        public int getUrlType() {
            return mUrlType;
        }
    }

    /**
     * string GetWebUrl(string JsonData)：取得某类页面的网址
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
        public RequestArg[] getHttpRequestArgs() {
            // Values are read when the request is built, so merchant, estate and language reflect
            // the module's state at that moment.
            HkUtilsModule module = HkUtilsModule.getInstance();
            JsonObject item = new JsonObject();
            item.addProperty("Version", "1.0.0");
            item.addProperty("MasterSecret", module.getBgServerOption().getMasterSecret());
            item.addProperty("AppMerchantId", module.getAppMerchantId());
            item.addProperty("AppEstateId", module.getEstate().getAppEstateId());
            item.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
            item.addProperty("ClientType", HkUtilsModule.ANDROID_CLIENT);
            item.addProperty("Language", module.getLanguageType());
            // getUser() must not be null, since a null user throws NullPointerException here, so
            // this call needs a logged-in user.
            item.addProperty("UserId", mArg.getUser().getUserId());
            item.addProperty("UserToken", mArg.getUser().getUserToken());
            item.addProperty("UrlType", mArg.getUrlType());
            // serializeNulls keeps null properties, for example a missing token is written as
            // UserToken null instead of being dropped. disableHtmlEscaping leaves characters such
            // as <, > and & literal instead of escaping them.
            String jsonData = new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(item);
            return new RequestArg[]{new RequestArg("JsonData", jsonData)};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string GetWebUrl(string JsonData) 取得页面网址\n返回值：UrlType：long 页面类型；WebUrl：string 网址";
        }
    }
}
