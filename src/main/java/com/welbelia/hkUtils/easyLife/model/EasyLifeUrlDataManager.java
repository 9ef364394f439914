/*
 * Wraps the GetWebUrl request in a ModelSource observable that parses the result into an
 * EasyLifeUrlBean. The caller supplies the server option and request argument, while the context
 * comes from HkUtilsModule. Server error codes pass through ServerResultErrorCodePreHandler.
 */
package com.welbelia.hkUtils.easyLife.model;

import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import rx.Observable;
import rx.functions.Func1;

/**
 * 各类页面网址（GetWebUrl）的数据
 */
public class EasyLifeUrlDataManager {

    public static Observable<EasyLifeUrlBean> getWebUrlObservable(ServerOption serverOption, EasyLifeUrlInterfaces.GetWebUrlArg arg) {
        return new ModelSource<EasyLifeUrlBean>(HkUtilsModule.getInstance().getContext(), serverOption,
                EasyLifeUrlInterfaces.GetWebUrl.getInstance(arg),
                new Func1<String, EasyLifeUrlBean>() {
                    @Override
                    public EasyLifeUrlBean call(String resultData) {
                        // Gson returns null for an empty body, and that null is passed on to
                        // subscribers.
                        return new Gson().fromJson(resultData, EasyLifeUrlBean.class);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<EasyLifeUrlBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }
}
