/*
 * Builds RxJava Observables that fetch access-setting data and parse it into
 * AccessSettingsInfoBean. Each method wraps a request descriptor from OtherServerInterface in a
 * ModelSource, together with the context and server option taken from the OtherModule singleton, a
 * Gson parser, a non-null validity check, the shared error-code pre-handler and logging. The two
 * settings methods run in mode 1 with network failure ignored. The QR-code path takes its mode
 * from the caller and can hand back the ModelSource before it is turned into an Observable.
 */
package com.welbelia.access_acx.other.model;

import android.content.Context;

import com.welbelia.access_acx.other.OtherModule;
import com.welbelia.access_acx.other.model.bean.AccessSettingsInfoBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {
    private static final String TAG = OtherDataModel.class.getSimpleName();

    /**
     * 獲取存取設置訊息
     */
    public static Observable<AccessSettingsInfoBean> GetAccessSettingsInfoVJObservable(OtherServerInterface.GetAccessSettingsInfoArg arg) {

        // Same pipeline as the method below, except that the request object packs every argument
        // into a single JsonData field.
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.GetAccessSettingsInfoVJ(arg),
                new Func1<String, AccessSettingsInfoBean>() {
                    @Override
                    public AccessSettingsInfoBean call(String s) {
                        // Gson returns null for a null response string, and the validity check
                        // then returns false for that result, so null is never treated as valid
                        // data.
                        return new Gson().fromJson(s, AccessSettingsInfoBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<AccessSettingsInfoBean, Boolean>() {
                    @Override
                    public Boolean call(AccessSettingsInfoBean accessSettingsInfoBean) {
                        return accessSettingsInfoBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setIfIgnoreNetworkFail(true)
                .setMode(1).Observable();
    }

    /**
     * 獲取存取設置訊息
     */
    public static Observable<AccessSettingsInfoBean> GetAccessSettingsInfoObservable(OtherServerInterface.GetAccessSettingsInfoArg arg) {

        // Sends GetSettingInfo with positional arguments, and these read the old-style estate id,
        // so OtherModule.setOldEstate must have run first.
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.GetAccessSettingsInfo(arg),
                new Func1<String, AccessSettingsInfoBean>() {
                    @Override
                    public AccessSettingsInfoBean call(String s) {
                        return new Gson().fromJson(s, AccessSettingsInfoBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<AccessSettingsInfoBean, Boolean>() {
                    @Override
                    public Boolean call(AccessSettingsInfoBean accessSettingsInfoBean) {
                        return accessSettingsInfoBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setIfIgnoreNetworkFail(true)
                .setMode(1).Observable();
    }

    /**
     * AccessGetAccessQRCode
     */
    public static Observable<AccessSettingsInfoBean> AccessGetAccessQRCodeObservable(OtherServerInterface.GetAccessSettingsInfoArg arg, int enum_mode) {
        // Builds the ModelSource below and converts it at once; a caller that needs to adjust the
        // source first should call that method directly.
        return getAccessGetAccessQRCodeObservableModelSource(arg, enum_mode).Observable();
    }

    /**
     * Targets GetAccessSettingInfo with the caller's mode and applies ignoreNetworkFail. It
     * returns the configured source without calling Observable(), leaving that step to the caller.
     */
    public static ModelSource<AccessSettingsInfoBean> getAccessGetAccessQRCodeObservableModelSource(OtherServerInterface.GetAccessSettingsInfoArg arg, int enum_mode) {
        return new ModelSource<>(
                getContext(),
                getServerOption(),
                new OtherServerInterface.AccessGetAccessQRCode(arg),
                new Func1<String, AccessSettingsInfoBean>() {
                    @Override
                    public AccessSettingsInfoBean call(String s) {
                        return new Gson().fromJson(s, AccessSettingsInfoBean.class);
                    }
                }
        ).setIsDataValidFun(new Func1<AccessSettingsInfoBean, Boolean>() {
            @Override
            public Boolean call(AccessSettingsInfoBean accessSettingsInfoBean) {
                return accessSettingsInfoBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(enum_mode)
                .ignoreNetworkFail();
    }


    protected static Context getContext() {
        return OtherModule.getInstance().getContext();
    }

    protected static ServerOption getServerOption() {
        // Calls the static builder through the instance, so every request gets a freshly built
        // HTTPS server option.
        return OtherModule.getInstance().getGoShopBackgroundServerOption();
    }

    /**
     * The locale comes from MMKVHelper by way of OtherModule.
     */
    protected static Locale getLanguageMode() {
        return OtherModule.getInstance().getLanguageMode();
    }

}
