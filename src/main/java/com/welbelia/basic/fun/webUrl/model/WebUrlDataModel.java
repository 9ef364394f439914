/*
 * Turns a GetWebUrlArg into an Observable of WebUrlBean. It does so by wrapping the GetWebUrl
 * request in a ModelSource that uses HkUtilsModule's context and background server option.
 */
package com.welbelia.basic.fun.webUrl.model;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.fun.webUrl.bean.WebUrlBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Func1;

/**
 * 网页地址的数据
 */
public class WebUrlDataModel {

    public Observable<WebUrlBean> getWebUrlObservable(WebUrlServerInterface.GetWebUrlArg arg) {
        HkUtilsModule module = HkUtilsModule.getInstance();
        // Each call builds a new ModelSource. Its Func1 maps the ResultData text to a WebUrlBean
        // with Gson, and the shared pre-handler from ServerResultErrorCodePreHandler is attached
        // for server error codes.
        return new ModelSource<WebUrlBean>(module.getContext(), module.getBgServerOption(),
                new WebUrlServerInterface.GetWebUrl(arg),
                new Func1<String, WebUrlBean>() {
                    @Override
                    public WebUrlBean call(String resultData) {
                        return new Gson().fromJson(resultData, WebUrlBean.class);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<WebUrlBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }
}
