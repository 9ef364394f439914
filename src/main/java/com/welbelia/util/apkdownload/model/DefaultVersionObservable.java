/*
 * Builds an Observable that asks the shop backend for the newest installer of a channel.
 * ModelSource is given a context, an HTTPS ServerOption for the current build type, the
 * GetApkUpdateInfo request and a mapper that turns the result string into ApkUpdateInfo with Gson.
 * An error-code pre-handler and mode 2 are set before Observable() produces the stream.
 */
package com.welbelia.util.apkdownload.model;

import android.content.Context;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.util.apkdownload.model.bean.ApkUpdateInfo;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * 新安装包信息的数据源
 */
public class DefaultVersionObservable {

    /**
     * 向商户后台取某渠道的最新安装包
     *
     * @param channelKey 安装包的渠道
     */
    public static Observable<ApkUpdateInfo> getUpdateInfoObservable4GoShopBg(Context context, String channelKey,
                                                                           Locale languageMode, boolean isRelease) {
        return new ModelSource<ApkUpdateInfo>(context,
                ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType()),
                new GetApkUpdateInfo(channelKey, SysRes.chooseContentAccordingToLanguageMode(languageMode, 3, 2, 1), isRelease),
                new Func1<String, ApkUpdateInfo>() {
                    @Override
                    public ApkUpdateInfo call(String resultData) {
                        // A fresh Gson is made for each response. Malformed text makes fromJson
                        // throw inside the mapper, and a null or empty string yields null.
                        return new Gson().fromJson(resultData, ApkUpdateInfo.class);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ApkUpdateInfo>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable();
    }

    /**
     * string GetApkUpdateInfo(string JsonData)
     */
    public static class GetApkUpdateInfo implements HttpRequestableV2 {
        private final String mChannelKey;
        private final int mLanguage;
        private final boolean mIsRelease;

        public GetApkUpdateInfo(String channelKey, int language, boolean isRelease) {
            mChannelKey = channelKey;
            mLanguage = language;
            mIsRelease = isRelease;
        }

        @Override
        public String getMethodName() {
            return "GetApkUpdateInfo";
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Example body:
            // {"Version":"1.0.0","ChannelKey":"main","IsRelease":true,"ClientType":2,"Language":1}.
            // Version and ClientType are fixed whatever the installed app is.
            JsonObject item = new JsonObject();
            item.addProperty("Version", "1.0.0");
            item.addProperty("ChannelKey", mChannelKey);
            item.addProperty("IsRelease", mIsRelease);
            item.addProperty("ClientType", 2);
            item.addProperty("Language", mLanguage);
            // The whole JSON goes to the server as one string argument named JsonData.
            return new RequestArg[]{new RequestArg("JsonData", new Gson().toJson(item))};
        }

        @Override
        public String getTypeTag() {
            return null;
        }

        @Override
        public String getMethodDescription() {
            return "string GetApkUpdateInfo(string JsonData) 取得最新安装包：VersionCode、VersionName、ApkUrl、UpdateContent、IsForceUpdate";
        }
    }
}
