/*
 * Builds the RxJava Observable for the current-server-time request. It wires together the request
 * object from OtherServerInterface, a Gson parser for the reply, a non-null validity check and the
 * shared error-code pre-handler in a ModelSource. The context and server option come from the
 * OtherModule singleton each time a request is built.
 */
package com.welbelia.basic.fun.other.model;

import android.content.Context;

import com.welbelia.basic.fun.other.OtherModule;
import com.welbelia.basic.fun.other.model.bean.GetCurrentServerTimeResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {
    private static final String TAG = OtherDataModel.class.getSimpleName();


    /**
     * Each call builds a new ModelSource around lArg. The first Func1 turns the raw JSON string
     * into a GetCurrentServerTimeResultBean. The validity function accepts any non-null bean, so a
     * reply that Gson parses to null counts as invalid; Gson returns null for an empty body, for
     * example.
     */
    static public Observable<GetCurrentServerTimeResultBean> GetCurrentServerTimeObservable(final OtherServerInterface.GetCurrentServerTimeArg lArg) {
        Observable<GetCurrentServerTimeResultBean> obs=new ModelSource<GetCurrentServerTimeResultBean>(getContext(),
                getServerOption(),
                new OtherServerInterface.GetCurrentServerTime(lArg),
                new Func1<String, GetCurrentServerTimeResultBean>() {
                    @Override
                    public GetCurrentServerTimeResultBean call(final String jsonString) {
                        Gson lGson = new Gson();
                        GetCurrentServerTimeResultBean lUserBean = lGson.fromJson(jsonString, GetCurrentServerTimeResultBean.class);
                        return lUserBean;
                    }
                }
        ).setIsDataValidFun(new Func1<GetCurrentServerTimeResultBean, Boolean>() {
            @Override
            public Boolean call(GetCurrentServerTimeResultBean userBean) {
                boolean ret = userBean != null;
                return ret;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(2)
                .Observable();
        return obs;
    }




    /**
     * 取得目前BaseModule運作的Context
     *
     * @return
     */
    protected static Context getContext() {
        return OtherModule.getInstance().getContext();
    }

    /**
     * 取得目前BaseModule運作的ServerContext
     *
     * @return
     */
    protected static ServerOption getServerOption() {
        // The server option is fetched anew on each call, so requests built after the background
        // server option changes use the new one.
        return OtherModule.getInstance().getBgServerOption();
    }

    protected static Locale getLanguageMode() {
        return OtherModule.getInstance().getLanguageMode();
    }
}
