/*
 * Builds the RxJava observables for the LocalReload server calls. Each factory gives ModelSource
 * the context and server option taken from OtherModule, a request object from
 * OtherServerInterface, and a parser that turns the reply string into a bean. It then attaches a
 * validity check and the shared error-code pre-handler before returning the observable. The four
 * factories differ only in request object, bean type and how strictly the parsed reply is checked.
 */
package com.welbelia.fun.LocalReload.other.model;

import android.content.Context;

import com.welbelia.fun.LocalReload.other.OtherModule;
import com.welbelia.fun.LocalReload.other.model.bean.GetJumpUrlResultBean;
import com.welbelia.fun.LocalReload.other.model.bean.GetMyCICCoinResultBean;
import com.welbelia.fun.LocalReload.other.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * Other Data Manager
 */
public class OtherDataModel {
    private static final String TAG = OtherDataModel.class.getSimpleName();


    /**
     * dataType and keyId are sent unchanged; the reply is parsed with Gson into
     * GetJumpUrlResultBean, whose ResultType, JumpType and WebUrl LocalReloadActivity reads.
     */
    public static Observable<GetJumpUrlResultBean> GetJumpUrlObservable(String dataType, String keyId) {
        return new ModelSource<>(getContext(),
                getServerOption(),
                new OtherServerInterface.GetJumpUrl(dataType, keyId),
                new Func1<String, GetJumpUrlResultBean>() {
                    @Override
                    public GetJumpUrlResultBean call(String value) {
                        // Gson returns null for a null body, and the validity check below then
                        // reports false for it.
                        Gson gson = new Gson();
                        return gson.fromJson(value, GetJumpUrlResultBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<GetJumpUrlResultBean, Boolean>() {
                    @Override
                    public Boolean call(GetJumpUrlResultBean BuzObjRequestResultBean) {
                        // Only non-null is required here; a bean whose ResultType signals a
                        // server-side refusal still passes, and deciding what to do with it is
                        // left to the subscriber.
                        return BuzObjRequestResultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<GetJumpUrlResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }


    /**
     * 根据 UrlType 获取网页地址, 回复与 GetJumpUrl 相同 (WebUrl, JumpType, ResultType)
     */
    public static Observable<GetJumpUrlResultBean> GetWebUrlObservable(int UrlType) {
        // Same pipeline as GetJumpUrlObservable except that the request sends only UrlType, so
        // both paths share one result bean type and the same downstream handling.
        return new ModelSource<>(getContext(),
                getServerOption(),
                new OtherServerInterface.GetWebUrl(UrlType),
                new Func1<String, GetJumpUrlResultBean>() {
                    @Override
                    public GetJumpUrlResultBean call(String value) {
                        return new Gson().fromJson(value, GetJumpUrlResultBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<GetJumpUrlResultBean, Boolean>() {
                    @Override
                    public Boolean call(GetJumpUrlResultBean resultBean) {
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<GetJumpUrlResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * The request carries no call-specific fields, only the version and common arguments; any
     * non-null parsed reply is accepted.
     */
    public static Observable<GetMyCICCoinResultBean> GetMyCICCoinObservable() {
        return new ModelSource<>(getContext(),
                getServerOption(),
                new OtherServerInterface.GetMyCICCoin(),
                new Func1<String, GetMyCICCoinResultBean>() {
                    @Override
                    public GetMyCICCoinResultBean call(String value) {
                        return new Gson().fromJson(value, GetMyCICCoinResultBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<GetMyCICCoinResultBean, Boolean>() {
                    @Override
                    public Boolean call(GetMyCICCoinResultBean resultBean) {
                        return resultBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<GetMyCICCoinResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * 访问统计 (Type 24800: 个人中心 Function 点击), 回复内容不读
     */
    public static Observable<ResultBean> DoVisitVJ24800Observable(int type, int pointId, String title) {
        // The parser never reads value and always returns a new empty ResultBean, and validity is
        // always true, so whether a subscriber sees an error depends on the request and the
        // error-code pre-handler, never on the reply body. type is sent as the caller gives it.
        return new ModelSource<>(getContext(),
                getServerOption(),
                new OtherServerInterface.DoVisitVJ(type, pointId, title),
                new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String value) {
                        return new ResultBean();
                    }
                })
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        return true;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * Context, server option and locale are fetched from the OtherModule singleton each time, so
     * every new observable picks up the build type and language current at that moment.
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
