/*
 * Builds the RxJava Observables that fetch other info, fetch the current user's details, submit
 * all offline matters at once and delete a malfunction. Each method wraps a request object from
 * OtherServerInterface in a ModelSource. The ModelSource gets a Gson parser for the response
 * string, a validity check that rejects only a null result, the shared error-code pre-handler and
 * full logging. The context always comes from the SubmitOfflineMatterOtherModule singleton, so
 * init must run first. The submit and other-info calls also take the server option from that
 * module; the user-detail and delete calls take it from MMKVHelper instead.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model;

import android.content.Context;

import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.SubmitOfflineMatterOtherModule;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OfflineMatterUserBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OtherInfoBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.ResultBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class OtherDataModel {

    private static final String TAG = OtherDataModel.class.getSimpleName();

    /**
     * 一次性提交所有執漏事項
     */
    public static Observable<ResultBean>
    SubmitOfflineMatterObservable(OtherServerInterface.SubmitOfflineMatterArg arg) {
        // The builder chain is configured first and only its final Observable() call yields the
        // observable; mode 2 here matches the user-detail and delete calls.
        Observable<ResultBean> observable =
                new ModelSource<ResultBean>(getContext(),getServerOption(),
                        new OtherServerInterface.SubmitOfflineMatter(arg),new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String s) {
                        Gson gson = new Gson();
                        // The response string is parsed straight into ResultBean; if the string is
                        // null Gson returns null, which the validity check below rejects.
                        ResultBean bean = gson.fromJson(s,ResultBean.class);

                        return bean;
                    }
                }).setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        // Only a null bean counts as invalid; the fields of a parsed bean are not
                        // inspected here.
                        if(resultBean == null) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).
                        setMode(2).Observable();

        return observable;
    }

    /**
     * 获取其他信息
     */
    public static Observable<OtherInfoBean> getOtherInfoObservable(OtherServerInterface.GetOtherInfoArg arg){
        // getInstance builds a new GetOtherInfo for every call, so each observable carries its own
        // argument.
        Observable<OtherInfoBean> observable = new ModelSource<OtherInfoBean>(
                getContext(),getServerOption(),OtherServerInterface.GetOtherInfo.getInstance(arg),
                new Func1<String, OtherInfoBean>() {
                    @Override
                    public OtherInfoBean call(String s) {
                        Gson gson = new Gson();
                        // The target type is obtained from an anonymous TypeToken subclass rather
                        // than a class literal, unlike the other three parsers.
                        Type type = new TypeToken<OtherInfoBean>() {
                        }.getType();
                        OtherInfoBean bean = gson.fromJson(s, type);
                        return bean;
                    }
                }).setIsDataValidFun(new Func1<OtherInfoBean, Boolean>()
                                     {
                                         @Override
                                         public Boolean call(OtherInfoBean otherInfoBean) {
                                             if (otherInfoBean == null) {
                                                 return false;
                                             } else {
                                                 return true;
                                             }
                                         }
                                     }
        ).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).
                setLogMode(true, true).setMode(4).Observable();

        return observable;
    }

    /**
     * These helpers look up the singleton on every call, so they always reflect the latest init
     * and return null fields if init has not run.
     */
    protected static Context getContext() { return SubmitOfflineMatterOtherModule.getInstance().getContext(); }

    protected static ServerOption getServerOption() { return SubmitOfflineMatterOtherModule.getInstance().getBgServerOption(); }

    protected static Locale getLanguageMode() { return SubmitOfflineMatterOtherModule.getInstance().getLanguageMode(); }

    /**
     * 获取個人信息
     */
    public static Observable<OfflineMatterUserBean> GetUserDetailObservable() {
        // Uses the server option stored by MMKVHelper, not the one passed to the module's init,
        // while the context still comes from the module.
        Observable<OfflineMatterUserBean> observable = new ModelSource<OfflineMatterUserBean>(getContext(),
                MMKVHelper.getBgServerOption(),new OtherServerInterface.GetUserDetail(),new Func1<String, OfflineMatterUserBean>() {
            @Override
            public OfflineMatterUserBean call(String s) {
                Gson gson = new Gson();
                OfflineMatterUserBean bean = gson.fromJson(s, OfflineMatterUserBean.class);
                return bean;
            }
        }).setIsDataValidFun(new Func1<OfflineMatterUserBean, Boolean>() {
            @Override
            public Boolean call(OfflineMatterUserBean resultBean) {
                if(resultBean == null) {
                    return false;
                } else {
                    return true;
                }
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).
                setMode(2).Observable();

        return observable;
    }

    /**
     * 清除问题
     */
    public static Observable<ResultBean> DeleteMalfunction(OtherServerInterface.DeleteMalfunctionArg arg) {
        // Like GetUserDetailObservable, this takes its server option from MMKVHelper while the
        // context comes from the module.
        Observable<ResultBean> observable =
                new ModelSource<ResultBean>(getContext(),MMKVHelper.getBgServerOption(),
                        new OtherServerInterface.DeleteMalfunction(arg),new Func1<String, ResultBean>() {
                    @Override
                    public ResultBean call(String s) {
                        Gson gson = new Gson();
                        ResultBean bean = gson.fromJson(s,ResultBean.class);

                        return bean;
                    }
                }).setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        if(resultBean == null) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).
                        setMode(2).Observable();

        return observable;
    }
}
