/*
 * Builds Observables for the three interest-class "other" requests by configuring a ModelSource
 * with the request, a Gson parser and a validity check. The property list has its own parser for a
 * JSON array. The web-URL and info requests share getResultBeanObservable because both return a
 * single ResultBean. The Context and server option are read from OtherModule each time an
 * Observable is built.
 */
package com.welbelia.fun.interestclass.other.model;

import android.content.Context;

import com.welbelia.fun.interestclass.other.OtherModule;
import com.welbelia.fun.interestclass.other.model.bean.IcPropertyBean;
import com.welbelia.fun.interestclass.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 兴趣班其他请求的 Observable，Context 与后台参数每次从 OtherModule 读取
 */
public class OtherDataModel {

    public static Observable<List<IcPropertyBean>> getIcPropertyListObservable(OtherServerInterface.GetIcPropertyListArg arg) {
        return new ModelSource<>(getContext(), getServerOption(),
                new OtherServerInterface.GetIcPropertyList(arg),
                new Func1<String, List<IcPropertyBean>>() {
                    @Override
                    public List<IcPropertyBean> call(String str) {
                        // The TypeToken keeps the ArrayList<IcPropertyBean> type that erasure
                        // would otherwise lose, so Gson builds IcPropertyBean items instead of
                        // maps.
                        return new Gson().fromJson(str, new TypeToken<ArrayList<IcPropertyBean>>() {
                        }.getType());
                    }
                })
                .setIsDataValidFun(new Func1<List<IcPropertyBean>, Boolean>() {
                    @Override
                    public Boolean call(List<IcPropertyBean> list) {
                        // Only a null parse result fails this check; an empty list passes.
                        return list != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<List<IcPropertyBean>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Wraps the argument in a GetWebUrl request; the parsed bean carries the address in WebUrl.
     */
    public static Observable<ResultBean> getWebUrlObservable(OtherServerInterface.GetWebUrlArg arg) {
        return getResultBeanObservable(new OtherServerInterface.GetWebUrl(arg));
    }

    public static Observable<ResultBean> getInterestClassInfoObservable(OtherServerInterface.GetInterestClassInfoArg arg) {
        return getResultBeanObservable(new OtherServerInterface.GetInterestClassInfo(arg));
    }

    /**
     * Shared pipeline for requests whose response is one ResultBean object; only a null parse
     * result fails the validity check.
     */
    private static Observable<ResultBean> getResultBeanObservable(HttpRequestable request) {
        return new ModelSource<>(getContext(), getServerOption(), request,
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String str) {
                        return new Gson().fromJson(str, ResultBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Read through OtherModule on every build, so a server option changed in MMKVHelper applies to
     * the next request.
     */
    private static Context getContext() {
        return OtherModule.getInstance().getContext();
    }

    private static ServerOption getServerOption() {
        return OtherModule.getInstance().getBgServerOption();
    }
}
