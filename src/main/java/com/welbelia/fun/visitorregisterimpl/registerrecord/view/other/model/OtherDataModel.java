/*
 * Builds the reactive request that cancels a visitor registration. It pairs the request
 * description from OtherServerInterface with the context and background server option taken from
 * OtherModule, and turns the server's JSON reply into CancelVisitorRegisterResultBean. The
 * configured ModelSource is returned as an Observable for the presenter to subscribe to.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model;

import android.content.Context;

import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.OtherModule;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model.bean.CancelVisitorRegisterResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {
    private static final String TAG = OtherDataModel.class.getSimpleName();

    public static Observable<CancelVisitorRegisterResultBean> CancelVisitorRegisterObservable(OtherServerInterface.CancelVisitorRegisterArg arg) {
        return new ModelSource<CancelVisitorRegisterResultBean>(getContext(), getServerOption(),
                new OtherServerInterface.CancelVisitorRegister(arg),
                new Func1<String, CancelVisitorRegisterResultBean>() {
                    @Override
                    public CancelVisitorRegisterResultBean call(String json) {
                        // A new Gson per reply maps JSON keys onto the bean's fields by name, and
                        // keys that do not match leave those fields at 0 or null.
                        return new Gson().fromJson(json, CancelVisitorRegisterResultBean.class);
                    }
                }).setIsDataValidFun(new Func1<CancelVisitorRegisterResultBean, Boolean>() {
            @Override
            public Boolean call(CancelVisitorRegisterResultBean obj) {
                // Only a null parse result counts as invalid, so a bean with any ResultType passes
                // on to the error-code pre-handler set below.
                if (obj == null) {
                    return false;
                }
                return true;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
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
