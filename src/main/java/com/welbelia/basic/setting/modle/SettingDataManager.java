/*
 * Fetches an estate's general settings from the main backend and caches the first parsed result in
 * a static field. Later calls return the cached value without a request until destroyCache clears
 * it.
 */
package com.welbelia.basic.setting.modle;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 小区通用设置的数据：取得后保存在内存，登录、登出或切换小区时由 destroyCache 清除
 */
public class SettingDataManager {

    private static SettingInfo sSettingInfoCache;

    public static void destroyCache() {
        sSettingInfoCache = null;
    }

    /**
     * 未登录时取小区设置；已登录时带上用户
     */
    public static Observable<SettingInfo> getSettingInfo(String userId, String userToken) {
        // The cache is shared whatever userId is given: once it is filled, both request forms
        // return the same object.
        if (sSettingInfoCache != null) {
            return Observable.just(sSettingInfoCache);
        }
        HkUtilsModule module = HkUtilsModule.getInstance();
        long clientType = module.getClientType();
        long language = module.getLanguageType();
        // A null userId picks the anonymous request; any non-null id, even an empty one, picks the
        // per-user request with the token.
        HttpRequestable request = userId == null
                ? new SettingServiceInterface.GetSettingInfo(clientType, language)
                : new SettingServiceInterface.GetUserSettingInfo(clientType, language, userId, userToken);
        return new ModelSource<SettingInfo>(module.getContext(), module.getBgServerOption(), request,
                new Func1<String, SettingInfo>() {
                    @Override
                    public SettingInfo call(String resultData) {
                        return new Gson().fromJson(resultData, SettingInfo.class);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<SettingInfo>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                .doOnNext(new Action1<SettingInfo>() {
                    // The cache is filled only when a result is emitted, so a failed request
                    // leaves it empty and the next call asks the server again.
                    @Override
                    public void call(SettingInfo settingInfo) {
                        sSettingInfoCache = settingInfo;
                    }
                });
    }
}
