/*
 * Offers the personal-centre calls as Rx Observables over two paths. The login and
 * password-recovery calls go through request, which sends the raw reply through a status-code
 * handler on the io thread. The user-info, edit, password and avatar calls go through
 * getCurrentUserInfo, a ModelSource with the shared error-code pre-handler that returns the
 * ResultData text unchanged. Login needs GetUserLoginInfo before UserLogin.
 */
package com.welbelia.basic.pc_hk.model;

import android.content.Context;

import com.welbelia.basic.HkUtilsModule;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.basic.pc_hk.model.bean.ResultTypeBean;
import com.welbelia.basic.pc_hk.model.bean.UserInfo;
import com.welbelia.basic.pc_hk.model.error.HkUtilsStatusCodesHandler;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 个人中心的数据：登录两步与当前用户信息，经 HkUtilsModule 的后台 ServerOption 请求
 */
public class PersonalCenterDataManager {

    /**
     * 登录第一步：取得用户的 Salt
     *
     * @param perHandleErrorCodeFunc 把后台回复（整个信封）变为 ResultData 文本或错误；null 为 {@link HkUtilsStatusCodesHandler#getPerHandleErrorCodeFunc()}
     */
    public static Observable<UserInfo> GetUserLoginInfo(Context context, PersonalCenterInterface.GetUserLoginInfo getUserLoginInfo,
                                                        Func1<String, Observable<String>> perHandleErrorCodeFunc) {
        // map runs after request's observeOn, so Gson parses the handler's ResultData text into
        // UserInfo on the main thread.
        return request(getUserLoginInfo, perHandleErrorCodeFunc)
                .map(new Func1<String, UserInfo>() {
                    @Override
                    public UserInfo call(String resultData) {
                        return new Gson().fromJson(resultData, UserInfo.class);
                    }
                });
    }

    /**
     * 登录第二步
     *
     * @return 登录用户的 JSON
     */
    public static Observable<String> UserLogin(Context context, PersonalCenterInterface.UserLoginHttpRequestable userLogin,
                                               Func1<String, Observable<String>> perHandleErrorCodeFunc) {
        // No parsing happens here; the handler's text is returned as the login user's JSON.
        return request(userLogin, perHandleErrorCodeFunc);
    }

    /**
     * 以登记的电邮取回密码
     */
    public static Observable<ResultTypeBean> FindLostPassword8EmailV3(Context context, String userName) {
        return request(new PersonalCenterInterface.FindLostPassword8EmailV3(userName), null)
                .map(new Func1<String, ResultTypeBean>() {
                    @Override
                    public ResultTypeBean call(String resultData) {
                        // Like UserInfo above, ResultTypeBean is parsed from the ResultData text
                        // on the main thread.
                        return new Gson().fromJson(resultData, ResultTypeBean.class);
                    }
                });
    }

    /**
     * @return 当前用户最新信息的 JSON
     */
    public static Observable<String> GetCurrentUserInfo(Context context, UserHK userHK) {
        // The plain and V3 variants share getCurrentUserInfo and differ only in the request object
        // they pass.
        return getCurrentUserInfo(context, new PersonalCenterInterface.GetCurrentUserInfo(userHK));
    }

    public static Observable<String> GetCurrentUserInfoV3(Context context, UserHK userHK) {
        return getCurrentUserInfo(context, new PersonalCenterInterface.GetCurrentUserInfoV3(userHK));
    }

    /**
     * 修改手机号码与电邮
     *
     * @return 修改后的登录用户的 JSON
     */
    public static Observable<String> EditUserInfoV3(Context context, UserHK userHK, String mobilePhone, String email) {
        return getCurrentUserInfo(context, new PersonalCenterInterface.EditUserInfoV3(userHK, mobilePhone, email));
    }

    /**
     * 修改密码（新旧密码均为 MD5(Salt:用户名:密码)）
     *
     * @return 后台的结果（ResultType、ResultMessage）的 JSON
     */
    public static Observable<String> EditPasswordV3(Context context, UserHK userHK, String oldPassword, String newPassword) {
        return getCurrentUserInfo(context, new PersonalCenterInterface.EditPasswordV3(userHK, oldPassword, newPassword));
    }

    /**
     * 上传新头像
     *
     * @return 修改后的登录用户的 JSON
     */
    public static Observable<String> UpdateAppUserAvatorV3(Context context, UserHK userHK, byte[] imageBytes, String fileName) {
        return getCurrentUserInfo(context, new PersonalCenterInterface.UpdateAppUserAvatorV3(userHK, imageBytes, fileName));
    }

    /**
     * Runs any HttpRequestable through a fresh ModelSource on HkUtilsModule's server option. The
     * identity Func1 leaves the ResultData string as it is, so the edit, password and avatar calls
     * also return raw JSON.
     */
    private static Observable<String> getCurrentUserInfo(Context context, HttpRequestable httpRequestable) {
        return new ModelSource<String>(context, HkUtilsModule.getInstance().getBgServerOption(), httpRequestable,
                new Func1<String, String>() {
                    @Override
                    public String call(String resultData) {
                        return resultData;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable();
    }

    /**
     * 在 io 线程发出请求，在主线程回调；网络失败为 {@link ModelSource.NetworkException}
     */
    private static Observable<String> request(final HttpRequestable httpRequestable,
                                              Func1<String, Observable<String>> perHandleErrorCodeFunc) {
        // A null argument falls back to the default handler. For example, FindLostPassword8EmailV3
        // passes null and gets HkUtilsStatusCodesHandler's handler.
        final Func1<String, Observable<String>> handleFunc = perHandleErrorCodeFunc != null
                ? perHandleErrorCodeFunc : HkUtilsStatusCodesHandler.getPerHandleErrorCodeFunc();
        // defer postpones ServerRequest.send until subscription and repeats it for each
        // subscriber, so building the Observable sends nothing. With subscribeOn(io), the blocking
        // send runs off the main thread.
        return Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                try {
                    return Observable.just(ServerRequest.send(HkUtilsModule.getInstance().getBgServerOption(),
                            httpRequestable, ServerRequest.DEFAULT_TIMEOUT));
                } catch (IOException e) {
                    // Only IOException is caught, and it becomes an onError carrying
                    // NetworkException, kept separate from the errors handleFunc emits.
                    return Observable.error(new ModelSource.NetworkException(e));
                }
            }
        })
                .flatMap(handleFunc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
