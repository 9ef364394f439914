/*
 * Builds RxJava observables for two background server calls, the add-button status query and the
 * malfunction-book settings query. Each method pairs a request object from OtherServerInterface
 * with a Gson parser in a ModelSource. The same source also gets the context and server option
 * from the OtherModule singleton, a non-null validity check and the shared error-code pre-handler.
 */
package com.welbelia.fun.handover.other.model;

import android.content.Context;

import com.welbelia.fun.handoverv2.other.OtherModule;
import com.welbelia.fun.handover.other.model.bean.GetMalfunctionBookSettingResultBean;
import com.welbelia.fun.handover.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    private static final String TAG = OtherDataModel.class.getSimpleName();

    public static Observable<ResultBean> GetAddBtnStatusObservable(OtherServerInterface.GetAddBtnStatusArg arg) {
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.GetAddBtnStatus(arg),
                new Func1<String, ResultBean>() {

                    @Override
                    public ResultBean call(String str) {
                        // A fresh Gson instance parses the raw response string into the result
                        // bean; Gson yields null for an empty body, which the validity check below
                        // then rejects.
                        return new Gson().fromJson(str, ResultBean.class);
                    }

                }).setIsDataValidFun(new Func1<ResultBean, Boolean>() {

            @Override
            public Boolean call(ResultBean serverResult) {
                return serverResult != null;
            }

        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                ;
    }

    /**
     * Same pipeline as GetAddBtnStatusObservable, differing only in the request object and the
     * bean type it parses into.
     */
    public static Observable<GetMalfunctionBookSettingResultBean> GetMalfunctionBookSettingObservable(OtherServerInterface.GetMalfunctionBookSettingArg arg) {
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.GetMalfunctionBookSetting(arg),
                new Func1<String, GetMalfunctionBookSettingResultBean>() {

                    @Override
                    public GetMalfunctionBookSettingResultBean call(String str) {
                        return new Gson().fromJson(str, GetMalfunctionBookSettingResultBean.class);
                    }

                }).setIsDataValidFun(new Func1<GetMalfunctionBookSettingResultBean, Boolean>() {

            @Override
            public Boolean call(GetMalfunctionBookSettingResultBean serverResult) {
                return serverResult != null;
            }

        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                ;
    }

     /**
      * These helpers read the OtherModule singleton at call time instead of caching, so each
      * observable uses the module's current state.
      */
     protected static Context getContext() {
        return OtherModule.getInstance().getContext();
    }

     /**
      * Uses the module's background server option, the same object OtherServerInterface reads the
      * master secret from.
      */
     protected static ServerOption getServerOption() {
        return OtherModule.getInstance().getBgServerOption();
    }

     protected static Locale getLanguageMode() {
        return OtherModule.getInstance().getLanguageMode();
    }


}
