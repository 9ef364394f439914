/*
 * Builds the RxJava Observable for the app-version-info request. A ModelSource gets the context
 * and server option from OtherModule, the request object carrying the two version strings, and a
 * parser that turns the raw response text into a GetAppVersionInfoResultBean with Gson. Validity
 * and error-code handling are attached before the Observable is produced, and the caller
 * subscribes to start it.
 */
package com.welbelia.fun.UpdateApp.GetAppVersionInfo.model;

import android.content.Context;

import com.welbelia.fun.UpdateApp.GetAppVersionInfo.OtherModule;
import com.welbelia.fun.UpdateApp.GetAppVersionInfo.model.bean.GetAppVersionInfoResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {
    private static final String TAG = OtherDataModel.class.getSimpleName();


    public static Observable<GetAppVersionInfoResultBean> GetAppVersionInfoObservable(String VersionName, String VersionCode)  {
        return new ModelSource<GetAppVersionInfoResultBean>(getContext(),
                getServerOption(),
                new OtherServerInterface.GetAppVersionInfo(
                    VersionName,
                    VersionCode
                ),
                new Func1<String, GetAppVersionInfoResultBean>() {
                    @Override
                    public GetAppVersionInfoResultBean call(String s) {
                        // Gson maps JSON keys onto the bean's fields by exact name, so
                        // VersionName, UpdateLevel, VersionExplain and TextContext must match the
                        // keys in the reply.
                        return new Gson().fromJson(s, GetAppVersionInfoResultBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<GetAppVersionInfoResultBean, Boolean>() {
                    @Override
                    public Boolean call(GetAppVersionInfoResultBean bean) {
                        // Only a null bean, such as Gson returns for an empty response body, is
                        // treated as invalid; a bean with every field missing still passes.
                        if (bean == null) {
                            return false;
                        }
                        return true;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
            .setMode(2)
            .Observable();
    }

    protected static Context getContext() {
        return OtherModule.getInstance().getContext();
    }

    protected static ServerOption getServerOption() {
        return OtherModule.getInstance().getBgServerOption();
    }

    protected static Locale getLanguageMode() {
        return OtherModule.getInstance().getLanguageMode();
    }
}
