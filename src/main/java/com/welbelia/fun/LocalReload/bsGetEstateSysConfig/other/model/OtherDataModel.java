/*
 * Builds Rx observables for two server calls: the floating-menu list and the web-URL lookup. Each
 * wraps a request object from OtherServerInterface in a ModelSource, together with the context and
 * server option from OtherModule. The response JSON is parsed with Gson, and a null result counts
 * as invalid data. Both calls also install the shared error-code pre-handler and the same log mode
 * and mode settings.
 */
package com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model;

import android.content.Context;

import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.OtherModule;
import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model.bean.FloatingMenuBean;
import com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model.bean.WebUrlBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    private static final String TAG = "OtherDataModel";

    public static Observable<FloatingMenuBean> GetFloatingMenuListObservable() {
        // Gson returns null for an empty response body, and the validity check below rejects that
        // null.
        return new ModelSource<FloatingMenuBean>(getContext(), getServerOption(), new OtherServerInterface.GetFloatingMenuList(), new Func1<String, FloatingMenuBean>() {
            @Override
            public FloatingMenuBean call(String serverResult) {
                return new Gson().fromJson(serverResult, FloatingMenuBean.class);
            }
        }).setIsDataValidFun(new Func1<FloatingMenuBean, Boolean>() {
            @Override
            public Boolean call(FloatingMenuBean notificationList) {
                return notificationList != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(2)
                .Observable();
    }

    /**
     * UrlType becomes the UrlType field of the request JSON through BsGetWebUrl.
     */
    public static Observable<WebUrlBean> BsGetWebUrlObservable(int UrlType) {
        return new ModelSource<WebUrlBean>(getContext(), getServerOption(), new OtherServerInterface.BsGetWebUrl(UrlType), new Func1<String, WebUrlBean>() {
            @Override
            public WebUrlBean call(String serverResult) {
                return new Gson().fromJson(serverResult, WebUrlBean.class);
            }
        }).setIsDataValidFun(new Func1<WebUrlBean, Boolean>() {
            @Override
            public Boolean call(WebUrlBean notificationList) {
                return notificationList != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(2)
                .Observable();
    }


    /**
     * These helpers delegate to the OtherModule singleton, so values are fetched when each
     * observable is built.
     */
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
