/*
 * Builds the RxJava observables for the module's extra requests, the bookable units list and the
 * booking status check. Each public method pairs a request object from OtherServerInterface with a
 * Gson parser and passes both to createObservable. That method wraps them in a ModelSource
 * configured with the module's server option and the shared error-code pre-handler.
 */
package com.welbelia.clubhousebookingmodule.other.model;

import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ResultBean;
import com.welbelia.clubhousebookingmodule.other.model.bean.ClubPropertyBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    /**
     * Each call builds a new ModelSource from the module singleton's context and server option.
     * Server error codes go through the shared pre-handler before parseFun sees the response body.
     */
    private static <T> Observable<T> createObservable(HttpRequestable request, Func1<String, T> parseFun) {
        ClubHouseMvpModule module = ClubHouseMvpModule.getInstance();
        return new ModelSource<>(module.getContext(), module.getBgServerOption(), request, parseFun)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    public static Observable<List<ClubPropertyBean>> getChbPropertyListObservable(OtherServerInterface.GetChbPropertyListArg arg) {
        return createObservable(new OtherServerInterface.GetChbPropertyList(arg), new Func1<String, List<ClubPropertyBean>>() {
            @Override
            public List<ClubPropertyBean> call(String s) {
                // The anonymous TypeToken subclass keeps the generic ArrayList<ClubPropertyBean>
                // type, so Gson builds ClubPropertyBean elements rather than plain maps.
                return new Gson().fromJson(s, new TypeToken<ArrayList<ClubPropertyBean>>() {
                }.getType());
            }
        });
    }

    public static Observable<ResultBean> checkBookListStatusObservable(OtherServerInterface.CheckBookListStatusArg arg) {
        return createObservable(new OtherServerInterface.CheckBookListStatus(arg), new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                // The status check response is parsed as a single ResultBean.
                return new Gson().fromJson(s, ResultBean.class);
            }
        });
    }
}
