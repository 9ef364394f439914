/*
 * Shared helpers the announce presenters use to send requests and report errors. request wraps a
 * server call in a ModelSource bound to the module's context and server option, and parses the
 * reply string with Gson into the given type. getEstateId and getLanguage supply values every
 * request carries. dealException turns a failure into a message on the view.
 */
package com.welbelia.AnnounceModule.presenter;

import android.text.TextUtils;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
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

    /**
     * Private constructor, because only the static members are used.
     */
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
                        // resultType may be a class or a TypeToken type, so list replies keep
                        // their element type.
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

    /**
     * 请求失败的提示：被踢下线、身份失效、没有权限按状态码处理；其它状态显示后台的信息（2003 没有数据除外）；网络异常等由
     * {@link ModelSourceExceptionUtils} 提示
     *
     * @return 已经提示
     */
    static boolean dealException(Throwable throwable, BaseView view) {
        if (throwable instanceof ErrorCodeException) {
            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
            // Bad-authority codes are tried first, and only when the view can show that handling.
            if (view instanceof UserBadAuthorityView
                    && CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) view, status)) {
                return true;
            }
            // 2003 gets no message because callers treat it as "no data" and show their own empty
            // page.
            if (status.getStateCode() != 2003 && !TextUtils.isEmpty(status.getStateMsg())) {
                view.showInfo(status.getStateMsg());
                return true;
            }
            // false tells the caller that no message was shown.
            return false;
        }
        // Exceptions that carry no server status go to the common utility, whose return value
        // reports whether it showed anything.
        return ModelSourceExceptionUtils.dealCommonException(throwable, view);
    }
}
