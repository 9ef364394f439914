/*
 * Turns the GetMarketingSet request into an RxJava Observable of parsed results. Each call wires a
 * new ModelSource with the context and GoShopBackground server option from the OtherModule
 * singleton, the request object, a Gson parser and a validity check, so nothing is shared between
 * calls.
 */
package com.welbelia.basic.fun.main.other.model;

import android.content.Context;

import com.welbelia.basic.fun.main.other.OtherModule;
import com.welbelia.basic.fun.main.other.model.bean.GetMarketingSetResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    private static final String TAG = OtherDataModel.class.getSimpleName();

    public static Observable<GetMarketingSetResultBean> GetMarketingSetObservable() {
        // The parser maps the raw response string to GetMarketingSetResultBean, the validity
        // function rejects only a null bean, and server error codes are given to the shared
        // ServerResultErrorCodePreHandler function.
        return new ModelSource<>(getContext(),
                getServerOption(),
                new OtherServerInterface.GetMarketingSet(),
                new Func1<String, GetMarketingSetResultBean>() {
                    @Override
                    public GetMarketingSetResultBean call(String s) {
                        Gson gson = new Gson();
                        return gson.fromJson(s, GetMarketingSetResultBean.class);
                    }
                }).setIsDataValidFun(new Func1<GetMarketingSetResultBean, Boolean>() {
            @Override
            public Boolean call(GetMarketingSetResultBean byLatLngResultBean) {
                return byLatLngResultBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(2).Observable();
    }

    protected static Context getContext(){
        return OtherModule.getInstance().getContext();
    }

    /**
     * Returns a newly built server option each time, since OtherModule builds it per call.
     */
    protected static ServerOption getServerOption(){
        return OtherModule.getInstance().getGoShopBackgroundServerOption();
    }

    protected static Locale getLanguageMode(){
        return OtherModule.getInstance().getLanguageMode();
    }

}
