/*
 * Builds every resident card network call through one ModelSource, taking the context and server
 * option from ECardModule and the language from the app configuration.
 */
package com.welbelia.fun.ecardv2.presenter;

import com.welbelia.fun.ecardv2.ECardModule;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;

import rx.Observable;
import rx.functions.Func1;

/**
 * 住户卡的请求：发往 {@link ECardModule} 的后台
 */
final class ECardModelSources {

    private ECardModelSources() {
    }

    static java.util.Locale getLanguageMode() {
        return com.welbelia.Module.moduleImpl.model.BaseAppConfiguration.getInstance().getLanguageMode();
    }

    /**
     * @param mode {@link ModelSource#setMode}：1 先用缓存，2 网络
     */
    static <T> Observable<T> request(HttpRequestable request, Func1<String, T> parseFun, int mode) {
        // Each call makes a new ModelSource, adds the shared error-code pre-handler, turns on both
        // log flags and applies the given mode before returning its Observable.
        return new ModelSource<>(ECardModule.getInstance().getContext(), ECardModule.getInstance().getBgServerOption(), request, parseFun)
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(mode)
                .Observable();
    }
}
