package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.google.gson.Gson;

import java.lang.reflect.Type;

import rx.Observable;
import rx.functions.Func1;

/**
 * 公告模块的请求：发往 {@link AnnounceMvpModule} 的后台，ResultData 以 Gson 解析
 */
final class AnnounceModelSources {

    private AnnounceModelSources() {
    }

    /**
     * @param mode {@link ModelSource#setMode}：1 先用缓存，2 网络
     */
    static <T> Observable<T> request(HttpRequestable request, final Type resultType, int mode) {
        AnnounceMvpModule module = AnnounceMvpModule.getInstance();
        return new ModelSource<T>(module.getContext(), module.getBgServerOption(), request,
                new Func1<String, T>() {
                    @Override
                    public T call(String result) {
                        return new Gson().fromJson(result, resultType);
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<T>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(mode)
                .Observable();
    }

    static String getEstateId() {
        return AnnounceMvpModule.getInstance().getEstate().getAppEstateId();
    }

    static int getLanguage() {
        return com.welbelia.utils.resource.SysRes.chooseContentAccordingToLanguageMode(
                AnnounceMvpModule.getInstance().getLanguageMode(), 3, 2, 1);
    }
}
