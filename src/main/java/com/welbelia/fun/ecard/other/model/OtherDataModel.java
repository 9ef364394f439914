/*
 * Builds the RxJava Observable for the GetECard server call, joining the request from
 * OtherServerInterface to a Gson parser and a validity check through ModelSource. Context and
 * server options are read from the OtherModule singleton when the Observable is built.
 */
package com.welbelia.fun.ecard.other.model;

import android.content.Context;

import com.welbelia.fun.ecard.other.OtherModule;
import com.welbelia.fun.ecard.other.model.bean.GetECardResultBean;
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
     * Each call builds a new ModelSource, and the JSON string it receives is parsed into a
     * GetECardResultBean. The validity function then rejects a null result, so only a non-null
     * bean passes that check.
     */
    public static Observable<GetECardResultBean> GetECardObservable(OtherServerInterface.GetECardArg arg) {

        return new ModelSource<>(getContext(),
                getServerOption(),
                new OtherServerInterface.GetECard(arg),
                new Func1<String, GetECardResultBean>() {
                    @Override
                    public GetECardResultBean call(String json) {

                        // Gson leaves fields that are absent from the JSON at their defaults, such
                        // as null strings and zero numbers.
                        GetECardResultBean obj = new Gson().fromJson(json, GetECardResultBean.class);
                        return obj;
                    }
                })
                .setIsDataValidFun(new Func1<GetECardResultBean, Boolean>() {

                    @Override
                    public Boolean call(GetECardResultBean obj) {
                        return (obj != null);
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
